/*
 * Bridges a Retrofit callback to a suspended coroutine, resuming it with a LoginResult: Failure
 * for a network error or an empty body, HttpFailure for an unsuccessful status, otherwise Success
 * with the body and raw response.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class ResponseCallback(private val deferred: CancellableContinuation<Any>) : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // After cancellation, failures are dropped rather than delivered.
        when (deferred.isCancelled) {
            true -> return
            false -> deferred.resume(LoginResult.Failure(t))
        }
    }


    override fun onResponse(call: Call<Any>?, response: Response<Any>) {
        // runCatching turns any exception thrown while building the result into a failed
        // resumption.
        deferred.resumeWith(runCatching {
            when (response.isSuccessful()) {
                true -> {
                    val body = response.body()
                    when (body == null) {
                        true ->
                            LoginResult.Failure(NullPointerException("Response body is null"))
                        false -> LoginResult.Success(body, response.raw())
                    }
                }

                false -> LoginResult.HttpFailure(HttpException(response), response.raw())
            }
        })
    }
}
