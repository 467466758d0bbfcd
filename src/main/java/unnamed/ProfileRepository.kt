/*
 * Fetches the user profile from a GraphQL API through Retrofit. The endpoint and HTTP client are
 * read from AccountConfig once, at construction. The Retrofit client itself is built only on the
 * first access to api.
 */
package unnamed

import android.content.Context
import com.prismaconnect.android.api.pojo.GetProfile
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ProfileRepository(context: Context?, config: AccountConfig) {

private val apiLazy: Lazy<PmcGraphQlApi>

init {
  // With no client configured, a new OkHttpClient is used when the API is built.
  val httpClient = config.lazyHttpClient()?.value
  val endPoint = config.endpointConfig()?.endPoint() ?: ""
  val edgeEndpoint = config.endpointConfig()?.edgeEndpoint() ?: ""
  val contentServiceEndpoint = config.endpointConfig()?.contentServiceEndpoint() ?: ""
  val mqtt = config.endpointConfig()?.isMqttEnabled() ?: false
  // Kotlin's default lazy is synchronized, so the Retrofit instance is created at most once, on
  // the first read of api.
  apiLazy = lazy {
    Retrofit.Builder().baseUrl(endPoint).client(httpClient ?: OkHttpClient())
      .addConverterFactory(GsonConverterFactory.create()).build().create(PmcGraphQlApi::class.java)
  }
}

val api: PmcGraphQlApi
get() = apiLazy.value

/**
 * Returns a Call that has not run yet; the caller must execute or enqueue it. The !! throws
 * NullPointerException if getProfile returns null.
 */
fun fetchProfile(pmcToken: String): Call<GraphResponse<GetProfile?>?> =
api.getProfile(
pmcToken,
GraphQLRequest(
"query user { user { avatar, createdAt, email, firstname, id, lastname, verified, _user { id, isSignup }, _legal { cgu{tag, version}, cdd { tag, version }} } }",
"user",
HashMap()
)
)!!

}
