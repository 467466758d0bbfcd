/*
 * Retrofit interface for a device login flow: login posts an access token and scope to get a code
 * response, and loginStatus posts the token with a code to get the login status.
 */
package unnamed

import com.prismaconnect.android.api.pojo.reponse.FacebookCodeResponse
import com.prismaconnect.android.api.pojo.reponse.FacebookLoginStatusResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface FacebookLoginApi {
	@POST("device/login_status")
	fun loginStatus(
		@Query("access_token") token: String,
		@Query("code") code: String
	): Call<FacebookLoginStatusResponse>

	@POST("device/login")
	fun login(
		@Query("access_token") token: String,
		@Query("scope") scope: String
	): Call<FacebookCodeResponse>
}
