/*
 * Connects a Retrofit callback to a suspended coroutine. Any HTTP response resumes the caller with
 * that Response, including an error status. A failure makes the throwable surface at the
 * suspension point.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseForwarder(private val continuation: CancellableContinuation<Response<Any>>) :
    Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Both outcomes go to one continuation, and failures pass through Result.failure.
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Callers must check the response's status themselves.
        continuation.resume(response)
    }
}
