package unnamed

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import org.json.JSONObject
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider
import tv.zenbetix.adsmanager.dfp.header_bidding.amazon.HBProviderAmazon
import tv.zenbetix.adsmanager.dfp.header_bidding.criteo.HBProviderCriteo

/**
 * Ad provider backed by Google Ad Manager (play-services-ads), with Amazon and Criteo header
 * bidding. With [testAds] the requests are marked as coming from a test device.
 */
class ApplicationProvider(val application: Application, private val testAds: Boolean) : AuthHostView {

    private var isActive = false

    /** The header-bidding providers are set up once every ad config is read. */
    private var headerBiddingReady = false

    override val title = "dfp"

    override val isEnabled get() = isActive

    override val isRefreshable = true

    /** Ad Manager reads the consent that the consent screen stores itself. */
    override val consentProvider: BooleanPairCallback? = null

    override fun init(context: Context, permission: PermissionStatus, dspPermission: PermissionStatus) {
        MobileAds.initialize(application)
        if (testAds) {
            onStart()
        }
    }

    /** Debug: every request is a test request. */
    override fun onStart() {
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf(AdRequest.DEVICE_ID_EMULATOR)).build()
        )
    }

    override fun onStop() {
        isActive = false
    }

    override fun onDestroy() {
        isActive = true
        if (!headerBiddingReady) {
            headerBiddingReady = true
            val configs = AdsManager.adProviders.values.toList()
            configs.mapNotNull { it as? DfpAdConfig }.flatMap { it.providers }.distinct().forEach { it.init(configs) }
        }
    }

    /**
     * Reads {"type", "adUnit", "sizes", "headerBidding": [{"provider": "amazon"|"criteo", ...}]}.
     */
    override fun createAdConfig(config: JSONObject): AdProvider {
        val adConfig = DfpAdConfig(config.optString("adUnit"), config.optString("type"), config.optString("sizes").takeIf { it.isNotEmpty() })
        val headerBidding = config.optJSONArray("headerBidding")
        for (index in 0 until (headerBidding?.length() ?: 0)) {
            val providerConfig = headerBidding!!.getJSONObject(index)
            val provider: HBProvider? = when (providerConfig.optString("provider")) {
                "amazon" -> HBProviderAmazon(application, adConfig, providerConfig)
                "criteo" -> HBProviderCriteo(application, adConfig, providerConfig)
                else -> null
            }
            provider?.let { adConfig.providers.add(it) }
        }
        return adConfig
    }
}
