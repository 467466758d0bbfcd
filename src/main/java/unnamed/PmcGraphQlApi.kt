/*
 * Retrofit interface for a single GraphQL endpoint: every method POSTs a GraphQLRequest body to
 * the relative path graphql. The methods differ in whether they send an x-pmc-jwt header, how the
 * response body is typed, and whether they suspend. Only getLegals and updateProfile are suspend
 * functions; the rest return a Call.
 */
package unnamed

import com.prismaconnect.android.api.pojo.GetLegals
import com.prismaconnect.android.api.pojo.GetProfile
import com.prismaconnect.android.api.pojo.reponse.CheckEmailAvailabilityResponse
import com.prismaconnect.android.api.pojo.reponse.CreateAccountResponse
import com.prismaconnect.android.api.pojo.reponse.GetBookmarksResponse
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import com.prismaconnect.android.api.pojo.reponse.LoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Response

interface PmcGraphQlApi {
    /**
     * Sends the JWT in the x-pmc-jwt header, and types the result as GraphResponse of Any, so the
     * caller must interpret the returned data itself.
     */
    @POST("graphql")
    fun mutateWithJwt(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun queryWithJwt(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun queryAnonymous(@Body body: GraphQLRequest): Call<GraphResponse<Any>?>?

    @POST("graphql")
    suspend fun getLegals(
        @Header("x-pmc-jwt") jwt: String?,
        @Body body: GraphQLRequest
    ): Response<GraphResponse<GetLegals>>

    /**
     * This method has no return type, so the suspend call completes with Unit and no response body
     * is read. As in getLegals, jwt may be null, and Retrofit then sends no x-pmc-jwt header.
     */
    @POST("graphql")
    suspend fun updateProfile(
        @Header("x-pmc-jwt") jwt: String?,
        @Body body: GraphQLRequest
    )


    /**
     * This method and every one below it return a Retrofit Call, which sends nothing until the
     * caller executes or enqueues it.
     */
    @POST("graphql")
    fun updateSettings(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun getProfile(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<GetProfile?>?>?

    @POST("graphql")
    fun updateAccount(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun checkEmailAvailability(@Body body: GraphQLRequest): Call<GraphResponse<CheckEmailAvailabilityResponse?>?>?

    @POST("graphql")
    fun createAccount(@Body body: GraphQLRequest): Call<GraphResponse<CreateAccountResponse?>?>?

    @POST("graphql")
    fun login(@Body body: GraphQLRequest): Call<GraphResponse<LoginResponse?>?>?

    @POST("graphql")
    fun logout(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun deleteBookmark(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<Any>?>?

    @POST("graphql")
    fun getBookmarks(
        @Header("x-pmc-jwt") jwt: String,
        @Body body: GraphQLRequest
    ): Call<GraphResponse<GetBookmarksResponse?>?>?

}
