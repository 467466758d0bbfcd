package unnamed

import android.view.View

/**
 * What the player hears from its preroll ad.
 */
interface AdEvents {
    fun onAdViewReady(adView: View?)

    fun onAdStarted()

    fun onAdError(message: String)

    fun onAdCompleted()
}
