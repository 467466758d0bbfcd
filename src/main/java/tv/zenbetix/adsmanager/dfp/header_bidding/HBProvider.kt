/*
 * Base type for header-bidding providers that feed key-value targeting into Ad Manager requests.
 * Subclasses supply setup from AdProvider configs, a winning config string, a name and a
 * suspending bid-parameter call. The shared code compares providers by name and merges the winner
 * with a request builder's targeting into a plain string map.
 */
package tv.zenbetix.adsmanager.dfp.header_bidding

import android.app.Application

import androidx.annotation.Keep

import com.google.android.gms.ads.doubleclick.PublisherAdRequest

import unnamed.AdProvider
import unnamed.AdsManager
import unnamed.DfpAdConfig

@Keep
abstract class HBProvider(val application: Application, val dfpAdConfig: DfpAdConfig) {

    abstract fun init(configs: List<AdProvider>)
    /**
     * Read as a single key=value pair; obtainCustomTargetingMap skips it when it is null or does
     * not split into exactly two parts.
     */
    abstract val configWinner: String?
    abstract val providerName: String
    abstract suspend fun getHBParameters(extraParameters: Map<String, String>? = null): Map<String, String>?
    abstract fun releaseBid()

    /****************************************************
     * Shared methods
     ***************************************************/

    override fun equals(other: Any?): Boolean {
        // Providers are equal whenever their names match, whatever their class, so a set keeps one
        // provider per name; hashCode uses the same name to stay consistent.
        return (other as? HBProvider)?.providerName == providerName
    }

    override fun hashCode(): Int {
        return providerName.hashCode()
    }


    fun obtainCustomTargetingMap(biddedAdRequest: PublisherAdRequest.Builder) : Map<String, String> {
        val bidMap = mutableMapOf<String, String>()

        val configWinner = configWinner
        if(configWinner != null) {
            // For example "hb_pb=1.20" adds key hb_pb with value 1.20, while "a=b=c" or a string
            // without "=" adds nothing.
            val configSplit = configWinner.split("=")
            if (configSplit.size == 2) {
                biddedAdRequest.addCustomTargeting(configSplit[0], configSplit[1])
                AdsManager.instance.logDebug("HBConfiguration$providerName add config winner config:${configSplit[0]}=${configSplit[1]}")
            }
        }

        // The caller's builder keeps the winner key added above. A key with no string value maps
        // to an empty string.
        val customTargeting = biddedAdRequest.build().customTargeting
        val keys = customTargeting.keySet()
        keys?.forEach {
            bidMap[it] = customTargeting.getString(it, "")
        }
        return bidMap
    }
}
