/*
 * Cancels the wrapped call when invoked, ignoring the cause and any exception that cancel throws.
 */
package unnamed

import retrofit2.Call

class CancelHandler(val call: Call<*>) : Function1<Throwable?, Unit> {
    override operator fun invoke(cause:Throwable?) {
        try {
            call.cancel()
        } catch (ex: Throwable) {
            // Ignore cancel exception.
        }
    }
}
