package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import tv.zenbetix.adsmanager.common.GenericAd
import tv.zenbetix.adsmanager.dfp.DfpBannerView
import tv.zenbetix.adsmanager.dfp.DfpInterstitialView
import tv.zenbetix.adsmanager.dfp.DfpNativeView
import tv.zenbetix.adsmanager.dfp.DfpRewardView
import tv.zenbetix.adsmanager.dfp.header_bidding.HBProvider

/**
 * A Google Ad Manager ad of ad/config.json: its ad unit, format ("banner", "interstitial", "reward" or "native"),
 * banner sizes and the header-bidding providers asked before each request.
 */
class DfpAdConfig(val adUnit: String, val format: String, val size: String?) : AdProvider {

    val providers = ArrayList<HBProvider>()

    override fun getAdType() = format

    override fun createAd(context: Context, lifecycleOwner: LifecycleOwner): GenericAd? = when (format) {
        "banner" -> DfpBannerView(context, lifecycleOwner, adUnit, size, providers)
        "interstitial" -> DfpInterstitialView(context, lifecycleOwner, adUnit, providers)
        "reward" -> DfpRewardView(context, lifecycleOwner, adUnit)
        "native" -> DfpNativeView(context, lifecycleOwner, adUnit)
        else -> null
    }

    override fun toString() = "DFP\ntype:$format\nadUnit:$adUnit\nsize:$size\nhb:${providers.map { it.providerName }}"
}
