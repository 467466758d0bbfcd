/*
 * Declares the Retrofit endpoint that sends one user activity to a datamart.
 */
package tv.zenbetix.witness.mediarithmics.data.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkActivity

interface RestInterface {

    /**
     * datamartId fills the {datamart_id} path segment, and the returned Call does nothing until it
     * is executed or enqueued.
     */
    @POST("/v1/datamarts/{datamart_id}/user_activities")
    fun postActivities(
        @Path("datamart_id")datamartId: String,
        @Body userActivity: NetworkActivity,
        @HeaderMap headers: Map<String, String>
    ): Call<Any>
}
