/*
 * Wraps a Google PublisherAdView as a banner. init turns a comma-separated size list into AdSize
 * values and sets the unit id. load() gathers header-bidding targeting in a main-thread coroutine
 * and then requests an ad. A loaded ad is passed to listener.onClick with the ad view itself; when
 * attachTo has installed its wrapper, that wrapper swaps the view into the container. Failures go
 * to onLoadFailure. destroy() detaches the SDK listener, destroys the view and cancels any pending
 * load before the base cleanup runs.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import unnamed.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner
import unnamed.SafeFlow
import unnamed.adErrorDescription
import java.util.concurrent.ConcurrentHashMap

class DfpBannerView constructor(context: Context, lifecycleOwner: LifecycleOwner, adUnitId: String, adSizes: String?, private val hbProviders: List<HBProvider>) : DfpAdObjectBanner(context, lifecycleOwner, adUnitId) {

    private var publisherAdView: PublisherAdView? = null
    private var loadJob: Job? = null

    override fun destroy() {
        AdsManager.instance.logDebug("DfpBannerView destroy()")
        // The SDK listener is removed before the view is destroyed, so any later SDK callbacks
        // have no listener to call.
        publisherAdView?.adListener = null
        publisherAdView?.destroy()
        publisherAdView = null
        // Cancelling stops a collection of header-bidding parameters that is still pending.
        loadJob?.cancel()
        loadJob = null
        super.destroy()
    }

    override fun load() {
        AdsManager.instance.logDebug("DfpBannerView load()")
        // The tag holds the targeting map of the last request. It is cleared here until the new
        // request's map is set.
        publisherAdView
                ?.run { tag = null }
        publisherAdView
                ?.run {
                    // A fresh AdListener is set on every load. listener is read each time a
                    // callback fires, so a listener replaced after load() still gets the result.
                    adListener = object : AdListener() {

                        override fun onAdFailedToLoad(i: Int) {
                            super.onAdFailedToLoad(i)
                            listener?.onLoadFailure("Failed loading ad : google banner $i ${i.adErrorDescription()} ${this@DfpBannerView.adUnitId}")
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            // onClick carries a loaded ad. The view itself is passed, so the
                            // attachTo wrapper can place it in its container.
                            publisherAdView?.let { listener?.onClick(it) }
                        }

                    }
                }
        // otherContext pairs become a map, and a repeated key keeps its last value. Without
        // adContext, contextMap is null and no context targeting is added.
        val contextMap = adContext?.let { context -> HashMap<String, String>().apply { context.otherContext?.forEach { put(it.first, it.second) } } }
        val targetParams = ConcurrentHashMap<String, String>()
        // The job runs on the main dispatcher. In this class, only destroy() cancels it.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            // Collect the targeting parameters from the flow
            SafeFlow<Map<String, String>?> { hbProviders.forEach { emit(it.getHBParameters(null)) } }.collect {
                if (it != null)
                targetParams.putAll(it)
            }

            // Attach targeting parameters and deliver the ad request
            val request = PublisherAdRequest.Builder().apply {
                // Header-bidding keys are added before the context keys.
                targetParams.forEach { (key, value) -> addCustomTargeting(key, value) }
                contextMap?.forEach { (key, value) -> addCustomTargeting(key, value) }
            }
            // The view's tag keeps the header-bidding map used for this request.
            publisherAdView?.tag = targetParams
            AdsManager.instance.logDebug("DfpBannerView request.build()")
            publisherAdView?.loadAd(request.build())
            AdsManager.instance.logDebug("DfpBannerView loadAd()")
        }
    }

    override fun pause() {
        AdsManager.instance.logDebug("DfpBannerView pause()")
        publisherAdView?.pause()
    }

    override fun resume() {
        AdsManager.instance.logDebug("DfpBannerView resume()")
        publisherAdView?.resume()
    }

    init {
        publisherAdView = PublisherAdView(context)
        val sizes = mutableSetOf<AdSize>()
        // Tokens are trimmed, and any unknown token becomes SMART_BANNER, e.g. "banner,
        // skyscraper" gives BANNER and SMART_BANNER. Repeated tokens collapse in the set, so
        // "banner,banner" gives BANNER alone.
        adSizes?.run { split(",") }
                ?.forEach { token ->
                    sizes
                            .add(
                                    when (token.trim()) {
                                        "banner" -> AdSize.BANNER
                                        "full_banner" -> AdSize.FULL_BANNER
                                        "large_banner" -> AdSize.LARGE_BANNER
                                        "leaderboard" -> AdSize.LEADERBOARD
                                        "medium_rectangle" -> AdSize.MEDIUM_RECTANGLE
                                        else -> AdSize.SMART_BANNER
                                    }
                            )
                }
        // A null adSizes leaves the set empty, which selects the two default sizes below.
        if (sizes.isNotEmpty()) {
            publisherAdView?.setAdSizes(*sizes.toTypedArray())
        } else {
            publisherAdView?.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.SMART_BANNER) // assign default sizes
        }
        publisherAdView?.adUnitId = adUnitId
    }

}
