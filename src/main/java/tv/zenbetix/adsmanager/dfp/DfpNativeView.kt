/*
 * Loads one Google Mobile Ads unified native ad for its ad unit and shows it in a single layout
 * that is inflated once and reused. Each successful load fills the title, body and image views,
 * registers them as the ad's asset views, binds the ad, and destroys the ad bound before it. Load
 * failures reach the inherited listener with the error code and its message, and destroy()
 * releases the held ad and the view before the base class cleanup.
 */
package tv.zenbetix.adsmanager.dfp

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telsanex.gala.fr.R

import unnamed.AdCallbacks
import unnamed.AdsManager
import androidx.lifecycle.LifecycleOwner
import unnamed.NativeAdUtils

class DfpNativeView(context: Context, lifecycleOwner: LifecycleOwner, adUnitId: String) : DfpAdObjectBanner(context, lifecycleOwner, adUnitId) {

    /**
     * Inflated without a parent, so no container layout params apply, and the same view instance
     * serves every ad this object loads.
     */
    @SuppressLint("InflateParams")
    private val nativeAdView: UnifiedNativeAdView = LayoutInflater.from(context).inflate(R.layout.native_dfp, null) as UnifiedNativeAdView

    /**
     * The ad currently bound to nativeAdView, kept so the next load or destroy() can release it.
     */
    private var currentNativeAd: UnifiedNativeAd? = null

    override fun load() {
        AdsManager.instance.logDebug("DfpNativeView load()")

        val adLoader = AdLoader.Builder(context, adUnitId).forUnifiedNativeAd { unifiedNativeAd ->
            // Assign native ad object to the native view.
            val headline = unifiedNativeAd.headline
            val body = unifiedNativeAd.body


            val images = unifiedNativeAd.images
            // With no image list, or no image from NativeAdUtils.firstImage, the drawable is null,
            // which clears any image left from an earlier ad.
            val image = if (images != null) NativeAdUtils.firstImage(images) else null
            val imageDrawable = image?.drawable

            nativeAdView.findViewById<TextView>(R.id.native_title).apply {
                text = headline
                nativeAdView.headlineView = this
            }
            nativeAdView.findViewById<TextView>(R.id.native_body).apply {
                // An empty or null body hides the view and does not register it as bodyView; the
                // next ad that has a body makes it visible again.
                if(TextUtils.isEmpty(body)){
                    visibility = View.GONE
                }
                else {
                    text = body
                    nativeAdView.bodyView = this
                    this.visibility = View.VISIBLE
                }
            }
            nativeAdView.findViewById<ImageView>(R.id.native_image).apply {
                setImageDrawable(imageDrawable)
                nativeAdView.imageView = this
            }
            // The previous ad is destroyed only after the new one is bound, so the view is never
            // left pointing at a destroyed ad.
            nativeAdView.setNativeAd(unifiedNativeAd)
            currentNativeAd?.destroy()
            currentNativeAd = unifiedNativeAd
        }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    listener?.onLoadFailure("Failed loading ad : google native $errorCode ${AdCallbacks.errorMessage(errorCode)}")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    listener?.onClick(nativeAdView)
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        // Each call sends a fresh request with no extra targeting, and the new ad replaces the
        // shown one when it arrives.
        adLoader.loadAd(PublisherAdRequest.Builder().build())
    }


    override fun pause() {
        AdsManager.instance.logDebug("DfpNativeView pause()")
    }

    override fun resume() {
        AdsManager.instance.logDebug("DfpNativeView resume()")
    }

    override fun destroy() {
        AdsManager.instance.logDebug("DfpNativeView load()")
        currentNativeAd?.destroy()
        currentNativeAd = null
        nativeAdView.destroy()
        super.destroy()
    }

}
