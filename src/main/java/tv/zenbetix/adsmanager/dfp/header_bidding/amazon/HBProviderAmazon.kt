/*
 * Fetches an Amazon header bid for one ad slot and turns it into custom targeting key/value pairs
 * for a Google ad request. init sets the SDK's global registration, which includes the app key,
 * MRAID support and logging. getHBParameters then builds a request, stores it as the pending
 * loader and suspends until the SDK callback fires. It resumes with the targeting map on success.
 * It resumes with null on failure or when the format has no Amazon size. Every outcome calls
 * releaseBid after resuming, which stops the stored loader and clears it.
 */
package tv.zenbetix.adsmanager.dfp.header_bidding.amazon

import android.app.Application
import androidx.annotation.Keep
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdLoader
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import unnamed.AdProvider
import unnamed.AdsManager
import unnamed.DfpAdConfig

@Keep
class HBProviderAmazon(application: Application, dfpAdConfig: DfpAdConfig, providerConfig: JSONObject) : HBProvider(application, dfpAdConfig) {
    override val providerName = "amazon"
    /**
     * Values come from the provider JSON. appKey and slotUUID fall back to an empty string when
     * their keys are missing.
     */
    override val configWinner: String = providerConfig.optString("configWinner")
    private val appKey = providerConfig.optString("appKey", "")
    private val slotUUID = providerConfig.optString("slotUUID", "")
    /**
     * A non-null value means a load started by getHBParameters has not yet been released. It is
     * shared across calls to this instance.
     */
    private var loader: DTBAdLoader? = null


    init {
        AdsManager.instance.logDebug("HBProviderAmazon new Instance appKey:$appKey slotUUID:$slotUUID")
    }

    override fun init(listAdConfig: List<AdProvider>) {
        AdsManager.instance.logDebug("HBProviderAmazon init SDK")
        // The returned instance is not kept, because the calls below configure AdRegistration
        // statically.
        AdRegistration.getInstance(appKey, application)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.enableLogging(AdsManager.isDebug)
        AdRegistration.enableTesting(false)
    }

    /**
     * Does nothing when no loader is stored. Otherwise it stops the loader and clears the field,
     * so a repeat call is a no-op.
     */
    override fun releaseBid() {
        loader?.run {
            AdsManager.instance.logDebug("HBProviderAmazon releaseBid slotUUID:$slotUUID")
            stop()
            loader = null
        }
    }

    override suspend fun getHBParameters(params: Map<String, String>?): Map<String, String>? {
        return suspendCoroutine { continuation ->
            AdsManager.instance.logDebug("HBProviderAmazon loadBid appKey:$appKey slotUUID:$slotUUID")
            val adCallback: DTBAdCallback = object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    AdsManager.instance.logError("HBProviderAmazon onFailure slotUUID:$slotUUID message:${adError.message}")
                    // A failed bid yields null instead of throwing.
                    continuation.resume(null)
                    releaseBid()
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    AdsManager.instance.logDebug("HBProviderAmazon onSuccess slotUUID:$slotUUID response:${dtbAdResponse.dtbAds}")
                    // The SDK writes the bid's keys into a publisher request builder.
                    // obtainCustomTargetingMap extracts them as the returned map.
                    val amazonBuilder = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(dtbAdResponse)
                    val customTargeting = obtainCustomTargetingMap(amazonBuilder)
                    AdsManager.instance.logDebug("HBProviderAmazon slotUUID:$slotUUID customTarget:$customTargeting")
                    continuation.resume(customTargeting)
                    releaseBid()
                }
            }
            // Each caller param becomes a custom target on the Amazon request. A null map adds
            // none.
            val request = DTBAdRequest().apply {
                params?.apply {
                    this.forEach {
                        putCustomTarget(it.key, it.value)
                    }
                }
            }
            // The request is stored before sizing, so the null-size path's releaseBid also clears
            // it.
            loader = request
            val adSize = getAdSizeFromFormat(dfpAdConfig)
            // Formats without an Amazon size end the call with null and never contact the SDK.
            if (adSize == null) {
                continuation.resume(null)
                releaseBid()
            }
            adSize?.run size@{
                // this@size refers to the DTBAdSize, because inside loader?.run this is the
                // request.
                loader?.run {
                    setSizes(this@size)
                    loadAd(adCallback)
                }
            }
        }
    }

    /**
     * devuelve un DTBAdSize a partir del formato del banner.
     * Con un formato no gestionado devolvemos nulo.
     */
    private fun getAdSizeFromFormat(adConfig: DfpAdConfig): DTBAdSize? {
        // Known banner sizes map to fixed width-by-height pairs. An unlisted banner size falls
        // back to 320x50.
        return when (adConfig.format) {
            "banner" -> {
                when (adConfig.size) {
                    "full_banner" -> DTBAdSize(468, 60, slotUUID)
                    "large_banner" -> DTBAdSize(320, 100, slotUUID)
                    "leaderboard" -> DTBAdSize(728, 90, slotUUID)
                    "medium_rectangle" -> DTBAdSize(300, 250, slotUUID)
                    "smart_banner" -> {
                        // Height in dp picks the size. For example, 360 gives 320x32, 800 gives
                        // 728x90, and 600 keeps the 320x50 default.
                        val height = application.resources.configuration.screenHeightDp
                        var w = 320
                        var h = 50
                        if (height < 400) {
                            h = 32
                        } else if (height > 720) {
                            w = 728
                            h = 90
                        }
                        DTBAdSize(w, h, slotUUID)
                    }
                    else -> DTBAdSize(320, 50, slotUUID)
                }
            }
            "interstitial" -> DTBAdSize.DTBInterstitialAdSize(slotUUID)
            else -> null
        }
    }
}
