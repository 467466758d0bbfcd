/*
 * Wraps a Google PublisherInterstitialAd. load() reattaches the SDK listener and reports an ad
 * that is already loaded at once. Otherwise it gathers header-bidding targeting in a main-thread
 * coroutine, requests an ad, and can fail the load once timeout ms pass. SDK callbacks map loaded,
 * opened, closed and failed onto the listener, and closing or failing also calls destroy(). pause
 * and resume only log.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import tv.zenbetix.adsmanager.common.GenericAdInterstitial
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import unnamed.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner
import unnamed.SafeFlow
import unnamed.adErrorDescription
import unnamed.notifyLoaded
import java.util.concurrent.ConcurrentHashMap

class DfpInterstitialView constructor(context: Context, lifecycleOwner: LifecycleOwner, adUnitId: String, private val hbProviders: List<HBProvider>) : DfpAdObjectInter(context, lifecycleOwner, adUnitId) {

    private var interstitialAd: PublisherInterstitialAd? = null
    private var loadJob: Job? = null

    override fun destroy() {
        AdsManager.instance.logDebug("DfpInterstitialView destroy()")
        // Only the SDK listener is detached; the interstitial object stays. A later load()
        // reattaches the listener and can request again.
        interstitialAd?.adListener = null
        loadJob?.cancel()
        loadJob = null
        super.destroy()
    }

    override fun load() {
        AdsManager.instance.logDebug("DfpInterstitialView load()")
        // A local copy is needed because, inside interstitialAd?.run, the name adListener would
        // resolve to the SDK ad's own property.
        val adListener = adListener
        interstitialAd?.run { setAdListener(adListener) }
        interstitialAd?.run {
            when {
                // While a request is in flight, load() does nothing, so repeated calls do not
                // stack requests.
                isLoading -> {// Do Nothing
                }

                // An ad loaded earlier is reported again through notifyLoaded without a new
                // request.
                isLoaded -> listener?.notifyLoaded()

                else -> {
                    val contextMap = adContext?.let { context -> HashMap<String, String>().apply { context.otherContext?.forEach { put(it.first, it.second) } } }
                    val targetParams = ConcurrentHashMap<String, String>()
                    // Only destroy() in this class cancels this job.
                    loadJob = CoroutineScope(Dispatchers.Main).launch {
                        // Collect the targeting parameters from the flow
                        SafeFlow<Map<String, String>?> { hbProviders.forEach { emit(it.getHBParameters(null)) } }.collect {
                            if (it != null)
                            targetParams.putAll(it)
                        }

                        // Attach targeting parameters and deliver the ad request
                        val request = PublisherAdRequest.Builder().apply {
                            targetParams.forEach { (key, value) -> addCustomTargeting(key, value) }
                            contextMap?.forEach { (key, value) -> addCustomTargeting(key, value) }
                        }
                        interstitialAd?.loadAd(request.build())
                        // A load the SDK has not answered within the timeout fails as a failed load.
                        if (timeout > 0) {
                            delay(timeout.toLong())
                            if (interstitialAd?.isLoaded == false) {
                                listener?.onLoadFailure("Failed loading ad : google inter timeout after $timeout ms")
                                destroy()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun pause() {
        AdsManager.instance.logDebug("DfpInterstitialView calling activity paused")
    }

    override fun resume() {
        AdsManager.instance.logDebug("DfpInterstitialView calling activity resumed")
    }

    /**
     * Returns true when the SDK reports the ad loaded and it is shown, and false otherwise.
     */
    override fun show(): Boolean {
        AdsManager.instance.logDebug("DfpInterstitialView show()")
        interstitialAd?.run {
            return if (isLoaded) {
                // Inside run, this calls the SDK ad's show(), not this method.
                show()
                true
            } else false
        }
        return false
    }

    private val adListener: AdListener = object : AdListener() {

        override fun onAdLoaded() {
            listener?.notifyLoaded()
        }

        override fun onAdOpened() {
            (listener as? GenericAdInterstitial.InterstitialListener)?.onOpened()
        }

        // The listener hears onClosed before destroy() detaches the SDK callbacks.
        override fun onAdClosed() {
            (listener as? GenericAdInterstitial.InterstitialListener)?.onClosed()
            destroy()
        }

        // As on the timeout path, a failure is reported first and destroy() follows.
        override fun onAdFailedToLoad(i: Int) {
            listener?.onLoadFailure("Failed loading ad : google inter $i ${i.adErrorDescription()}")
            destroy()
        }

    }

    init {
        // One interstitial object exists per instance, and every load() reuses it.
        interstitialAd = PublisherInterstitialAd(context)
        interstitialAd?.adUnitId = adUnitId
    }

}
