/*
 * Logs a consent error with its stack trace under the ConsentActivity tag, then finishes the given
 * activity.
 */
package unnamed

import android.util.Log
import tv.zenbetix.adsmanager.cmp.ConsentActivity

class ConsentErrorHandler(private val activity: ConsentActivity) : ConsentManager.ErrorListener {
    override fun onConsentError(error: ConsentException) {
        Log.e("ConsentActivity", "onConsentError: Something went wrong: ", error)
        activity.finish()
    }
}
