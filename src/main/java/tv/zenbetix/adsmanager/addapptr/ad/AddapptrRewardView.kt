/*
 * An AATKit rewarded placement run like the fullscreen one: load registers this view in
 * AddapptrDelegate.waitingAds under its placement id before reporting the ad space, destroy
 * removes that registration, and show returns AATKit's result.
 */
package tv.zenbetix.adsmanager.addapptr.ad

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.intentsoftware.addapptr.AATKit
import tv.zenbetix.adsmanager.common.GenericAdReward
import unnamed.AddapptrDelegate

/**
 * An AATKit rewarded video placement.
 */
class AddapptrRewardView(context: Context, lifecycleOwner: LifecycleOwner, val placementId: Int) :
    GenericAdReward(context, lifecycleOwner) {

    override fun load() {
        AddapptrDelegate.waitingAds[placementId] = this
        AATKit.reportAdSpaceForPlacement(placementId)
    }

    override fun show(): Boolean {
        val shown = AATKit.showPlacement(context, placementId)
        // Only a shown placement reaches the listener, through an InterstitialListener's onOpened.
        if (shown) {
            (listener as? InterstitialListener)?.onOpened()
        }
        return shown
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun destroy() {
        AddapptrDelegate.waitingAds.remove(placementId, this)
        super.destroy()
    }
}
