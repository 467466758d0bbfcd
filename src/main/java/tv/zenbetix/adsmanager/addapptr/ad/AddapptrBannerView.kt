package tv.zenbetix.adsmanager.addapptr.ad

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.intentsoftware.addapptr.AATKit
import tv.zenbetix.adsmanager.common.GenericAdBanner
import unnamed.AddapptrDelegate

/**
 * An AATKit banner placement; the sizes are those named in the ad config.
 */
class AddapptrBannerView(context: Context, lifecycleOwner: LifecycleOwner, val placementId: Int, val sizes: String?) :
    GenericAdBanner(context, lifecycleOwner) {

    override fun load() {
        AddapptrDelegate.waitingAds[placementId] = this
        AATKit.reportAdSpaceForPlacement(placementId)
    }

    /** Hands the placement's view on as the loaded view (attachTo places it). */
    fun show(view: View) {
        listener?.onClick(view)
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
