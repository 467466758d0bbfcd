/*
 * Logs a consent error and resumes the waiting continuation with false, ignoring the
 * IllegalStateException thrown if it was already resumed.
 */
package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConsentErrorListener(private val cont: Continuation<Any?>)
    : ConsentManager.ErrorListener {

    override fun onConsentError(exception: ConsentException) {
        Log.e("Consent", "error", exception)
        try {
            cont.resume(false)
        } catch (ignore: IllegalStateException) {
        }
    }
}
