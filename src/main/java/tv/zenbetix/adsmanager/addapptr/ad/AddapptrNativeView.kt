package tv.zenbetix.adsmanager.addapptr.ad

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AdNetwork
import com.intentsoftware.addapptr.ad.NativeAdData
import tv.zenbetix.adsmanager.common.GenericAdBanner
import unnamed.AdMobNativeAdHolder
import unnamed.AdsManager
import unnamed.AddapptrDelegate
import unnamed.NativeAdViewHolder

/**
 * An AATKit native placement: its ad is shown in a list cell like a banner.
 */
class AddapptrNativeView(context: Context, lifecycleOwner: LifecycleOwner, val placementId: Int) :
    GenericAdBanner(context, lifecycleOwner) {

    private var holder: NativeAdViewHolder? = null

    override fun load() {
        AddapptrDelegate.waitingAds[placementId] = this
        AATKit.reportAdSpaceForPlacement(placementId)
    }

    /**
     * Renders the placement's native ad in its holder's layout (AdMob's for an AdMob ad) with the
     * app's image loader, and hands the layout on as the loaded view (attachTo places it); it
     * becomes the ad view only then, as attachTo's listener fades out an ad view already set.
     */
    fun show(nativeAd: NativeAdData) {
        val holder = if (AATKit.getNativeAdNetwork(nativeAd) == AdNetwork.ADMOB) AdMobNativeAdHolder(nativeAd) else NativeAdViewHolder(nativeAd)
        val layout = holder.inflateLayout(LayoutInflater.from(context), container?.get())
        holder.bindAdView(layout)
        holder.renderAd(layout, AdsManager.adConfig)
        this.holder = holder
        listener?.onClick(layout)
        holder.bindGenericAd(this)
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun destroy() {
        AddapptrDelegate.waitingAds.remove(placementId, this)
        holder?.destroy()
        super.destroy()
    }
}
