/*
 * Holds AATKit native ad data in a layout whose root is a UnifiedNativeAdView. bindAdView
 * registers the title, body, call-to-action, icon and main image views with that ad view. destroy
 * detaches the ad from the layout, then removes the child views, then destroys the ad view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.ad.NativeAdData
import com.telsanex.gala.fr.R

class AdMobNativeAdHolder(nativeAdData: NativeAdData) : NativeAdViewHolder(nativeAdData) {

    override fun destroy() {
        AATKit.detachNativeAdFromLayout(getNativeAdData())
        adView.removeAllViews()
        (adView as? UnifiedNativeAdView)?.destroy()
    }

    override fun bindAdView(adView: ViewGroup) {
        super.bindAdView(adView)
        if (adView is UnifiedNativeAdView) {
            adView.callToActionView = getCallToActionView()
            adView.bodyView = getBodyView()
            adView.headlineView = getTitleView()
            adView.iconView = iconView
            adView.imageView = mainImageView
        }
    }

    override fun inflateLayout(layoutInflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        // The layout is inflated without attaching it to container, and the cast throws unless the
        // layout's root is a UnifiedNativeAdView.
        return layoutInflater.inflate(R.layout.layout_ads_admob_native_unified, container, false) as UnifiedNativeAdView
    }
}
