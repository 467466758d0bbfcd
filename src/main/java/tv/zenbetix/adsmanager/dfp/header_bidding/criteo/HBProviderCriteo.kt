package tv.zenbetix.adsmanager.dfp.header_bidding.criteo

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import com.criteo.publisher.model.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import org.json.JSONObject
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import unnamed.AdProvider
import unnamed.AdsManager
import unnamed.DfpAdConfig
import unnamed.lg0
import unnamed.nh
import unnamed.oe0
import unnamed.og0
import unnamed.pg0
import unnamed.qe0
import unnamed.rh0
import unnamed.sh0
import unnamed.th0

@Keep
class HBProviderCriteo(application: Application, dfpAdConfig: DfpAdConfig, providerConfig: JSONObject) : HBProvider(application, dfpAdConfig) {
    override val providerName = "criteo"
    override val configWinner: String = providerConfig.optString("configWinner")
    private val criteoPublisherId = providerConfig.optString("criteoPublisherId", "")
    private val testAdUnitId= providerConfig.optString("testAdUnitId")

    init {
        AdsManager.instance.logDebug("HBProviderCriteo newInstance criteoPublisherId:$criteoPublisherId")
    }

    companion object {
        /**
         * This list is shared by every instance. Each init rebuilds it from all ad configs, and
         * each provider finds its own unit in it by ad unit id.
         */
        private val listCriteoAdUnits = ArrayList<rh0>()
    }

    override fun init(listAdConfig: List<AdProvider>) {
        AdsManager.instance.logDebug("HBProviderCriteo init SDK")
        // Cleared first so that repeated init calls do not add duplicate units.
        listCriteoAdUnits.clear()
        val listDfpAdConfig = listAdConfig.mapNotNull { it as? DfpAdConfig }
        for (adConfig in listDfpAdConfig) {
            val providers = adConfig.providers
            (providers.firstOrNull { it.providerName == "criteo" } as? HBProviderCriteo)?.run {
                // A non-empty testAdUnitId replaces the real ad unit. getHBParameters applies the
                // same rule, so the lookups match.
                val adId = if (testAdUnitId.isNullOrEmpty()) adConfig.adUnit else testAdUnitId
                when (adConfig.format) {
                    "interstitial" -> listCriteoAdUnits.add(th0(adId))
                    "banner" -> listCriteoAdUnits.add(adConfig.run { sh0(adId, AdSize(if (adConfig.size == "medium_rectangle") 300 else 320, if (adConfig.size == "medium_rectangle") 250 else 50)) })
                }
            }
        }

        // The SDK instance is created only once and shared by all providers
        synchronized(oe0::class.java) {
            if (oe0.b == null) {
                try {
                    val builder = pg0.h()
                    builder.b = application
                    if (application == null) {
                        throw og0("Application reference is required")
                    }
                    builder.c = criteoPublisherId
                    if (nh.c(criteoPublisherId)) {
                        throw og0("Criteo Publisher Id is required")
                    }
                    builder.r()
                    oe0.b = lg0(application, listCriteoAdUnits, null, null, builder)
                } catch (e: IllegalArgumentException) {
                    throw e
                } catch (e: Throwable) {
                    Log.e(oe0.a, "Internal error initializing Criteo instance.", e)
                    throw qe0("Internal error initializing Criteo instance.", e)
                }
            }
        }
    }

    /**
     * Nothing is held between requests, so there is nothing to release.
     */
    override fun releaseBid() {

    }

    override suspend fun getHBParameters(params: Map<String, String>?): Map<String, String>? {
        return try {
            val criteo: oe0 = oe0.g()
            val adManager = PublisherAdRequest.Builder()

            // When no unit matches, no bid is applied before the map is read. Only qe0 turns into
            // a null result, and other exceptions propagate.
            val adUnitCriteo: rh0? = listCriteoAdUnits.find { it.a == if (testAdUnitId.isNullOrEmpty()) dfpAdConfig.adUnit else testAdUnitId }
            adUnitCriteo?.let {
                AdsManager.instance.logDebug("HBProviderCriteo setBidsForAdUnit -> adUnitCriteo:$it  dfpAdUnit:${dfpAdConfig.adUnit}  criteoPublisherId:$criteoPublisherId")
                criteo.i(adManager, adUnitCriteo)
            }

            obtainCustomTargetingMap(adManager).apply {
                AdsManager.instance.logDebug("HBProviderCriteo params added:$this")
            }
        }catch (e: qe0){
            AdsManager.instance.logError("HBProviderCriteo onFailure criteoPublisherId:$criteoPublisherId  message:${e.message}")
            null
        }
    }




}
