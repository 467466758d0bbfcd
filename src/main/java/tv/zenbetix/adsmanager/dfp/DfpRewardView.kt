/*
 * Wraps a Google Mobile Ads rewarded video for one ad unit. load() fetches the instance, attaches
 * the listener declared at the bottom and requests an ad, and show() plays it only once the
 * instance reports it is loaded. The listener turns SDK events into calls on the inherited
 * rewardListener, casting it to the reward or interstitial listener interface so that each
 * callback fires only when the listener implements that interface. A failed load, or closing the
 * video after a reward was granted, calls destroy(), which drops the instance, so show() returns
 * false until load() runs again.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import tv.zenbetix.adsmanager.common.GenericAdInterstitial
import tv.zenbetix.adsmanager.common.GenericAdReward

import unnamed.AdCallbacks
import unnamed.AdsManager
import androidx.lifecycle.LifecycleOwner

class DfpRewardView(context: Context, lifecycleOwner: LifecycleOwner, adUnitId: String) : DfpAdObjectReward(context, lifecycleOwner, adUnitId) {

    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * Set by onRewarded and read on close; it tells a close after a granted reward, which tears
     * the instance down, from a close before one, which keeps it.
     */
    private var rewardGranted = false

    /***********************************************************************************************
     * Load/Show
     **********************************************************************************************/

    override fun load() {
        AdsManager.instance.logDebug("DfpRewardView load()")
        // The instance is fetched on every load because destroy() sets the field to null.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
        rewardedVideoAd?.rewardedVideoAdListener = rewardedVideoListener
        rewardedVideoAd?.loadAd(adUnitId, PublisherAdRequest.Builder().build())
    }

    override fun show(): Boolean {
        AdsManager.instance.logDebug("DfpRewardView show()")


        // False when nothing is loaded yet, the load failed, or destroy() has nulled the instance;
        // the caller learns from the return value whether a video was shown.
        if (rewardedVideoAd?.isLoaded == true) {
            rewardedVideoAd?.show()

            return true
        }


        return false
    }

    override fun pause() {
        AdsManager.instance.logDebug("DfpRewardView parent activity pause()")
        rewardedVideoAd?.pause(context)
    }

    override fun resume() {
        AdsManager.instance.logDebug("DfpRewardView parent activity resume()")
        rewardedVideoAd?.resume(context)
    }

    /**
     * Base cleanup runs first, then the SDK instance is destroyed and its listener detached, so
     * later instance events no longer reach this object.
     */
    override fun destroy() {
        AdsManager.instance.logDebug("DfpRewardView destroy()")
        super.destroy()
        rewardedVideoAd?.destroy(context)
        rewardedVideoAd?.rewardedVideoAdListener = null
        rewardedVideoAd = null
    }

    /***********************************************************************************************
     * Listeners
     **********************************************************************************************/

    private val rewardedVideoListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
            rewardListener?.onLoadFailure(AdCallbacks.errorMessage(errorCode))
            // Dropping the instance after a failed load makes the next load() start from a fresh
            // instance.
            destroy()
        }

        override fun onRewarded(rewardItem: RewardItem) {
            (rewardListener as? GenericAdReward.RewardListener)?.onRewarded(rewardItem)
            // The instance is released when the video closes after the reward is granted, so
            // another video needs a new load().
            rewardGranted = true
        }

        override fun onRewardedVideoAdClosed() {
            (rewardListener as? GenericAdInterstitial.InterstitialListener)?.onClosed()
            // A close without a reward leaves the instance and listener in place; the flag is
            // cleared before destroy() so the next close starts from false.
            if (rewardGranted) {
                rewardGranted = false
                destroy()
            }
        }

        override fun onRewardedVideoAdLeftApplication() = Unit
        override fun onRewardedVideoAdLoaded() {
            // Only the base listener type is needed here, so no cast is made;
            // AdCallbacks.notifyLoaded receives the listener when one is set.
            rewardListener?.also(AdCallbacks::notifyLoaded)
        }

        override fun onRewardedVideoAdOpened() {
            (rewardListener as? GenericAdInterstitial.InterstitialListener)?.onOpened()
        }

        override fun onRewardedVideoCompleted() = Unit
        override fun onRewardedVideoStarted() = Unit
    }

}
