package unnamed

import android.app.Application
import com.intentsoftware.addapptr.AATKit
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrBannerView
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrInterstitialView
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrNativeView
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * Receives the AATKit placement events and forwards them to the ad that waits on the placement.
 */
class AddapptrDelegate(val application: Application) : AATKit.Delegate {

    override fun onNoAd(placementId: Int) {
        AdsManager.logDebug("AATKit no ad for placement $placementId")
        waitingAds[placementId]?.listener?.onLoadFailure("no ad for placement $placementId")
    }

    /** The placement's ad goes to the ad waiting on it: a native ad, a banner's view, or the interstitial's load. */
    override fun onHaveAd(placementId: Int) {
        AdsManager.logDebug("AATKit ad for placement $placementId")
        when (val ad = waitingAds[placementId]) {
            is AddapptrNativeView -> ad.show(AATKit.getNativeAd(placementId))
            is AddapptrBannerView -> ad.show(AATKit.getPlacementView(placementId))
            is AddapptrInterstitialView -> ad.listener?.notifyLoaded()
        }
    }

    /** The placement's fullscreen ad was closed. */
    override fun onResumeAfterAd(placementId: Int) {
        (waitingAds[placementId] as? AddapptrInterstitialView)?.closed()
    }

    companion object {
        /** The ad currently loading on each placement id. */
        val waitingAds = HashMap<Int, GenericAd>()
    }
}
