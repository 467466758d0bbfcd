/*
 * An alias ad key builds a waterfall ad. createAd resolves each listed key through AdsManager and
 * keeps those that yield an ad. It then wraps them, with the full ordered key list, in a banner or
 * interstitial waterfall chosen by the ad type.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import tv.zenbetix.adsmanager.common.AdWaterfallBanner
import tv.zenbetix.adsmanager.common.AdWaterfallInterstitial
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * An ad key of ad/config.json that lists other keys: their ads are tried in that order.
 */
class AliasAdConfig(private val adType: String, val key: String, val aliases: ArrayList<String>) : AdProvider {

    override fun getAdType() = adType

    override fun createAd(context: Context, lifecycleOwner: LifecycleOwner): GenericAd? {
        // Keys that give no ad are left out of the map, but the aliases list passed on still holds
        // every key in its order.
        val items = HashMap<String, GenericAd>()
        for (alias in aliases) {
            AdsManager.getAd(context, lifecycleOwner, alias)?.let { items[alias] = it }
        }
        // Native shares the banner waterfall and reward shares the interstitial one; any other
        // type gives null, so this key yields no ad.
        return when (adType) {
            "banner", "native" -> AdWaterfallBanner(context, lifecycleOwner, aliases, items)
            "interstitial", "reward" -> AdWaterfallInterstitial(context, lifecycleOwner, aliases, items)
            else -> null
        }
    }

    override fun toString() = "$key -> $aliases"
}
