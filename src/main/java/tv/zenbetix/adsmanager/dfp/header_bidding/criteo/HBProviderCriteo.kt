/*
 * Supplies Criteo header-bid targeting for one ad unit through the process-wide Criteo SDK
 * instance. init rebuilds a static list of Criteo ad units from every DfpAdConfig that has a
 * criteo provider. It creates the SDK instance with that list if none exists yet. getHBParameters
 * finds its own unit in the same list and lets the SDK write bid keys into a publisher request
 * builder. It returns those keys as a map. Registration and lookup use the same id rule: the
 * provider's test id when set, otherwise the config's ad unit.
 */
package tv.zenbetix.adsmanager.dfp.header_bidding.criteo

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import android.text.TextUtils
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.criteo.publisher.CriteoInternal
import com.criteo.publisher.DependencyProvider
import com.criteo.publisher.model.AdSize
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.criteo.publisher.model.InterstitialAdUnit
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import org.json.JSONObject
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import unnamed.AdProvider
import unnamed.AdsManager
import unnamed.DfpAdConfig

@Keep
class HBProviderCriteo(application: Application, dfpAdConfig: DfpAdConfig, providerConfig: JSONObject) : HBProvider(application, dfpAdConfig) {
    override val providerName = "criteo"
    override val configWinner: String = providerConfig.optString("configWinner")
    private val criteoPublisherId = providerConfig.optString("criteoPublisherId", "")
    /**
     * When non-empty, this id replaces the real ad unit id in both registration and lookup.
     */
    private val testAdUnitId= providerConfig.optString("testAdUnitId")

    init {
        AdsManager.instance.logDebug("HBProviderCriteo newInstance criteoPublisherId:$criteoPublisherId")
    }

    companion object {
        /**
         * The list is static, so every instance shares it. Each init clears it and refills it.
         */
        private val listCriteoAdUnits = ArrayList<AdUnit>()
    }

    override fun init(listAdConfig: List<AdProvider>) {
        AdsManager.instance.logDebug("HBProviderCriteo init SDK")
        listCriteoAdUnits.clear()
        val listDfpAdConfig = listAdConfig.mapNotNull { it as? DfpAdConfig }
        for (adConfig in listDfpAdConfig) {
            val providers = adConfig.providers
            (providers.firstOrNull { it.providerName == "criteo" } as? HBProviderCriteo)?.run {
                // Inside run, testAdUnitId belongs to that config's own Criteo provider, not to
                // the instance running init.
                val adId = if (testAdUnitId.isNullOrEmpty()) adConfig.adUnit else testAdUnitId
                // Other formats add no unit. Banners get 300x250 for medium_rectangle and 320x50
                // for any other size, so a leaderboard registers as 320x50.
                when (adConfig.format) {
                    "interstitial" -> listCriteoAdUnits.add(InterstitialAdUnit(adId))
                    "banner" -> listCriteoAdUnits.add(adConfig.run { BannerAdUnit(adId, AdSize(if (adConfig.size == "medium_rectangle") 300 else 320, if (adConfig.size == "medium_rectangle") 250 else 50)) })
                }
            }
        }

        // The SDK instance is created only once and shared by all providers
        synchronized(Criteo::class.java) {
            // The check runs under the class lock, so concurrent init calls from several providers
            // create at most one instance.
            if (Criteo.criteo == null) {
                // A missing application or publisher id reaches the caller unchanged. Any other
                // failure is logged and rethrown as CriteoInitException.
                try {
                    val builder = DependencyProvider.getInstance()
                    builder.application = application
                    if (application == null) {
                        throw IllegalArgumentException("Application reference is required")
                    }
                    builder.criteoPublisherId = criteoPublisherId
                    if (TextUtils.isEmpty(criteoPublisherId)) {
                        throw IllegalArgumentException("Criteo Publisher Id is required")
                    }
                    builder.checkRequired()
                    Criteo.criteo = CriteoInternal(application, listCriteoAdUnits, null, null, builder)
                } catch (e: IllegalArgumentException) {
                    throw e
                } catch (e: Throwable) {
                    Log.e(Criteo.TAG, "Internal error initializing Criteo instance.", e)
                    throw CriteoInitException("Internal error initializing Criteo instance.", e)
                }
            }
        }
    }

    /**
     * Nothing is stored per request in this class, so there is nothing to stop.
     */
    override fun releaseBid() {

    }

    override suspend fun getHBParameters(params: Map<String, String>?): Map<String, String>? {
        // No callback is awaited. setBidsForAdUnit fills the builder directly, so the map is ready
        // when this returns.
        return try {
            val criteo: Criteo = Criteo.getInstance()
            // The builder only carries the targeting keys that Criteo sets. No request is built
            // from it here.
            val adManager = PublisherAdRequest.Builder()

            // When no unit matches, no bid is applied before the map is read. Only CriteoInitException turns into
            // a null result, and other exceptions propagate.
            val adUnitCriteo: AdUnit? = listCriteoAdUnits.find { it.adUnitId == if (testAdUnitId.isNullOrEmpty()) dfpAdConfig.adUnit else testAdUnitId }
            adUnitCriteo?.let {
                AdsManager.instance.logDebug("HBProviderCriteo setBidsForAdUnit -> adUnitCriteo:$it  dfpAdUnit:${dfpAdConfig.adUnit}  criteoPublisherId:$criteoPublisherId")
                criteo.setBidsForAdUnit(adManager, adUnitCriteo)
            }

            // apply logs the map and still returns it as the result.
            obtainCustomTargetingMap(adManager).apply {
                AdsManager.instance.logDebug("HBProviderCriteo params added:$this")
            }
        }catch (e: CriteoInitException){
            AdsManager.instance.logError("HBProviderCriteo onFailure criteoPublisherId:$criteoPublisherId  message:${e.message}")
            null
        }
    }




}
