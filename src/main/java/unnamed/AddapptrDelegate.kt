package unnamed

import android.app.Application
import com.intentsoftware.addapptr.AATKit
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * Receives the AATKit placement events and forwards them to the ad that waits on the placement.
 */
class AddapptrDelegate(val application: Application) : AATKit.Delegate {

    override fun onNoAd(placementId: Int) {
        AdsManager.logDebug("AATKit no ad for placement $placementId")
        waitingAds[placementId]?.listener?.onLoadFailure("no ad for placement $placementId")
    }

    companion object {
        /** The ad currently loading on each placement id. */
        val waitingAds = HashMap<Int, GenericAd>()
    }
}
