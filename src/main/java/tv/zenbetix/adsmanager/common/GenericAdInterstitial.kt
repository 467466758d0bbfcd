/*
 * Base for full-screen ads that holds a load timeout and a listener slot, with show() left to
 * subclasses. Setting listener keeps the callback only if it is an InterstitialListener.
 */
package tv.zenbetix.adsmanager.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner

abstract class GenericAdInterstitial constructor(context: Context, lifecycleOwner: LifecycleOwner) : GenericAd(context, lifecycleOwner) {

    private var interstitialListener: Callback? = null

    /** How long a load may wait for its answer, in milliseconds; 0 waits for the SDK. */
    var timeout = 0

    /**
     * Returns this, so the timeout can be chained with other setup calls.
     */
    override fun withTimeout(timeout: Int): GenericAd {
        this.timeout = timeout
        return this
    }

    override var listener: Callback?
        get() {
            return interstitialListener
        }
        set(callback) {
            // A callback that is not an InterstitialListener, such as a plain Callback, is stored
            // as null, so the getter then returns null.
            interstitialListener = when {
                callback is InterstitialListener -> callback
                else -> null
            }
        }

    abstract fun show(): Boolean

    interface InterstitialListener : Callback {

        fun onOpened()

        fun onClosed()

    }

}
