package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

/**
 * Sends the call and suspends until [ResponseCallback] resumes with its [LoginResult]; cancelling
 * the coroutine cancels the call.
 */
@Suppress("UNCHECKED_CAST")
suspend fun Call<*>?.await(): LoginResult {
    val call = this as? Call<Any> ?: return LoginResult.Failure(NullPointerException("No call"))
    return suspendCancellableCoroutine<Any> { continuation ->
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(ResponseCallback(continuation))
    } as LoginResult
}
