package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the contact form's send to the form screen held in [GlobalState.fragmentRef]: a
 * successful answer completes it, anything else gives it a message.
 */
class SendFormCallback : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (!response.isSuccessful) {
            onFailure(call, Throwable("response not successful : ${response.code()}"))
            return
        }
        GlobalState.fragmentRef?.get()?.onComplete()
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        GlobalState.fragmentRef?.get()?.onMessage(t.message ?: "Une erreur est survenue")
    }
}
