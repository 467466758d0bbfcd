/*
 * Shows an AATKit native ad in an inflated layout. inflateLayout builds the view, bindAdView finds
 * the main image and icon views, and renderAd fills content, loads or hides both images, then
 * attaches the ad data. destroy detaches the ad and empties adView. The title, body and
 * call-to-action views are only stored through setters for callers to read.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.ad.NativeAdData
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.common.GenericAdBanner

open class NativeAdViewHolder constructor(
  private val nativeAdData: NativeAdData
):  NativeAdRenderer {

  /**
   * This is lateinit, so reading it in destroy before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  override lateinit var adView: ViewGroup
  private var titleView: TextView? = null
  private var bodyView: TextView? = null
  private var callToActionView: Button? = null
  protected var mainImageView: ImageView? = null
  protected var iconView: ImageView? = null

  override fun reportAdSpace(placement: Int) {
    AATKit.reportAdSpaceForPlacement(placement)
  }

  override fun bindAdView(adView: ViewGroup) {
    super.bindAdView(adView)
    // findViewById returns null when the layout lacks the id; renderAd then skips that view.
    mainImageView = adView.findViewById(R.id.main_image_view)
    iconView = adView.findViewById(R.id.icon_view)
  }

  override fun bindGenericAd(ad: GenericAdBanner) {
    super.bindGenericAd(ad)
  }

  override fun destroy() {
    // The ad is detached from the layout before its views are removed.
    AATKit.detachNativeAdFromLayout(nativeAdData)
    adView.removeAllViews()
  }

  override fun inflateLayout(layoutInflater: LayoutInflater, group: ViewGroup?): ViewGroup {
    // attachToRoot is false, so the caller must add the returned view to group.
    return layoutInflater.inflate(
      R.layout.layout_ads_native_normal,
      group, false
    ) as ViewGroup
  }

  override fun renderAd(group: ViewGroup, imageLoader: ImageLoader2?){
    renderContent(group)
    mainImageView?.let { image ->
      val nativeAdImageUrl = AATKit.getNativeAdImageUrl(nativeAdData)
      // The view is hidden when the ad has no image URL or no loader was passed.
      if (nativeAdImageUrl != null && imageLoader != null) {
        imageLoader.loadInto(nativeAdImageUrl, image)
      } else {
        image.setGone()
      }
    }
    iconView?.let { icon ->
      val nativeAdIconUrl = AATKit.getNativeAdIconUrl(nativeAdData)
      if (nativeAdIconUrl != null && imageLoader != null) {
        imageLoader.loadInto(nativeAdIconUrl, icon)
      } else {
        icon.setGone()
      }
    }
    // Runs after the image views are prepared; either view may be null if bindAdView did not find
    // it or has not run.
    AATKit.attachNativeAdToLayout(nativeAdData, group, mainImageView, iconView)
  }

  override fun getTitleView(): TextView? {
    return titleView
  }

  override fun getBodyView(): TextView? {
    return bodyView
  }

  override fun getCallToActionView(): Button? {
    return callToActionView
  }

  override fun getNativeAdData(): NativeAdData {
    return nativeAdData
  }

  override fun setTitleView(titleView: TextView?) {
    this.titleView = titleView
  }

  override fun setBodyView(bodyView: TextView?) {
    this.bodyView = bodyView
  }

  override fun setCallToActionView(callToActionView: Button?) {
    this.callToActionView = callToActionView
  }
}
