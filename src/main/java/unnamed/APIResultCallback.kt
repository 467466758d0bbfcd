/*
 * Hands a Retrofit APIResult response to the activity held in GlobalState.activityRef. Successful
 * bodies go to onResult; failed responses and transport errors go to onError with a message.
 */
package unnamed

import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.zenbetix.contact.data.models.APIResult

class APIResultCallback() :
    Callback<APIResult> {
    override fun onResponse(call: Call<APIResult>, response:Response<APIResult>?) {
        // A null or non-2xx response is turned into a failure that carries the HTTP code, so every
        // error ends in onError.
        if(response?.isSuccessful() != true){
            onFailure(call, Throwable("response not successful : ${response?.let { it.raw().code }}"))
            return
        }
        if(response.body() != null){
            GlobalState.activityRef?.get()?.onResult(response.body() as APIResult)
        }

    }

    override fun onFailure(call: Call<APIResult>, t:Throwable?) {
        val activityRef: WeakReference<*>? = GlobalState.activityRef
        GlobalState.activityRef?.get()?.onError(t?.message ?: "Une erreur est survenue")
    }
}
