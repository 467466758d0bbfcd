package unnamed

import org.json.JSONObject

/**
 * What the ad registry needs of an ad SDK: the consent callback and how to read its part of
 * ad/config.json.
 */
interface AdProviderBase {
    val consentProvider: BooleanPairCallback?
    val isRefreshable: Boolean
    fun createAdConfig(config: JSONObject): AdProvider
}
