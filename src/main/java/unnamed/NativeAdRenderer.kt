package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.ad.NativeAdData
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.common.GenericAdBanner

/**
 * Shows one AATKit native ad in a layout of its own: the layout is inflated, its title, text and
 * button views bound, then the ad's content rendered into them.
 */
interface NativeAdRenderer {
    var adView: ViewGroup

    fun reportAdSpace(placement: Int)

    fun bindAdView(adView: ViewGroup) {
        this.adView = adView
        setTitleView(adView.findViewById(R.id.native_title))
        setBodyView(adView.findViewById(R.id.native_body))
        setCallToActionView(adView.findViewById(R.id.native_cta))
    }

    /** The banner that shows this ad takes its layout as its ad view. */
    fun bindGenericAd(ad: GenericAdBanner) {
        ad.adView = adView
    }

    fun destroy()

    fun inflateLayout(layoutInflater: LayoutInflater, container: ViewGroup?): ViewGroup

    fun renderAd(group: ViewGroup, imageLoader: ImageLoader2?)

    /** The ad's texts; a view whose text the ad lacks is hidden. */
    fun renderContent(group: ViewGroup) {
        val ad = getNativeAdData()
        show(getTitleView(), AATKit.getNativeAdTitle(ad))
        show(getBodyView(), AATKit.getNativeAdDescription(ad))
        show(getCallToActionView(), AATKit.getNativeAdCallToAction(ad))
    }

    private fun show(view: TextView?, text: String?) {
        view ?: return
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun getTitleView(): TextView?
    fun getBodyView(): TextView?
    fun getCallToActionView(): Button?
    fun getNativeAdData(): NativeAdData
    fun setTitleView(titleView: TextView?)
    fun setBodyView(bodyView: TextView?)
    fun setCallToActionView(callToActionView: Button?)
}
