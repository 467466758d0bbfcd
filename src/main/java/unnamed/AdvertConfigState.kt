package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import tv.zenbetix.adsmanager.common.GenericAd
import tv.zenbetix.adsmanager.common.GenericAdInterstitial
import tv.zenbetix.adsmanager.common.GenericAdReward

/**
 * The interstitial setup (the remote alias, its mode and timeout) and the interstitial in flight.
 */
object AdvertConfigState {
    var alias: String? = null
    var listener: GenericAdInterstitial.InterstitialListener? = null
    var mode = 0
    var timeout = 0
    var isConfigured = false
    var interstitialRef: WeakReference<GenericAdInterstitial>? = null
    /** The forced interstitial was not loaded yet when asked: it is shown once it is (notifyLoaded). */
    var showWhenLoaded = false

    /**
     * Loads the interstitial of [alias] for [activity]; with [force] it is shown as soon as it is
     * loaded. The caller's listener hears onLoadFailure when there is no interstitial or its load
     * fails, so its flow goes on.
     */
    fun triggerInterstitial(activity: FragmentActivity, alias: String?, params: AdContext, listener: GenericAdInterstitial.InterstitialListener?, force: Boolean) {
        interstitialRef?.get()?.destroy()
        interstitialRef = null
        val ad = if (!AdsManager.adFree && alias != null) AdsManager.getAd(activity, activity, alias) as? GenericAdInterstitial else null
        if (ad == null) {
            AdsManager.logError("no interstitial for $alias")
            listener?.onLoadFailure("no interstitial for $alias")
            return
        }
        ad.withTimeout(timeout)
        ad.withAdContext(params)
        // A waterfall of interstitials (a GenericAdReward) keeps only a RewardListener.
        ad.listener = object : GenericAdReward.RewardListener {
            override fun onRewarded(reward: Any?) {
            }

            override fun onLoadFailure(reason: String) {
                AdsManager.logError("interstitial $alias failed: $reason")
                listener?.onLoadFailure(reason)
            }

            override fun onClick(view: View) {
                listener?.onClick(view)
            }

            override fun onOpened() {
                listener?.onOpened()
            }

            override fun onClosed() {
                listener?.onClosed()
            }
        }
        // Kept after a failed load too: a screen of another activity then loads its own
        // (AdvertProvider.showInterstitial).
        interstitialRef = WeakReference(ad)
        ad.reload()
        showWhenLoaded = force && interstitialRef?.get()?.show() != true
    }
}
