/*
 * Declares the two Retrofit calls of the contact feature: a GET that loads the title and subject
 * list as an APIResult, and a form-encoded POST that submits one message.
 */
package tv.zenbetix.contact.data.network

import androidx.annotation.Keep
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import tv.zenbetix.contact.data.models.APIResult

@Keep
interface RestInterface {

    @GET("api/contact")
    fun getForm(
        @Header("X-Application-Id") appid: String
    ): Call<APIResult>

    /**
     * Sends its fields under bracketed FormModel names, and leaves the reply body untyped as Any.
     */
    @FormUrlEncoded
    @POST("api/contact/create")
    fun sendForm(
        @Header("X-Application-Id") appid: String,
        @Header("X-PrismaSupport-Infos") informations: String,
        @Field("FormModel[subject]") subject: String,
        @Field("FormModel[email]") email: String,
        @Field("FormModel[message]") content: String
    ): Call<Any>
}
