/*
 * When remote config enables ads, the constructor fills the shared AdvertConfigState with the
 * remote alias and registers each provider from advertConfig with AdsManager under its title. It
 * then parses assets/ad/config.json so that each key maps either to a config built by a provider
 * or to a list of aliases resolved against earlier entries. It also records the interstitial
 * trigger as an analytics user property and registers Outbrain, and it refreshes remote config
 * whether or not ads are enabled. showInterstitial and triggerInterstitial read the alias held in
 * AdvertConfigState, so they depend on the constructor having set it, and triggerInterstitial
 * rate-limits requests through lastInterstitialTime.
 */
package unnamed

import kotlin.Pair
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.OutbrainException
import com.telsanex.gala.fr.R
import com.telsanex.youpub.ads.PrerollFreewheelConfig
import com.telsanex.youpub.ads.PrerollPlacement
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.zenbetix.adsmanager.common.GenericAd
import tv.zenbetix.adsmanager.common.GenericAdInterstitial

/**
 * Provides Ads related methods
 *
 * - Display interstitials
 * - Display Preroll videos
 *
 * See [PrerollPlacement] for more information
 */
class AdvertProvider(context: Context, val debugMode: Boolean, advertConfig: AdvertConfig, val remoteConfig: RemoteConfig, val consentReader: AdvertPreferences) {

    /**
     * Time in milliseconds at which triggerInterstitial last passed a request on. It starts at 0,
     * so the first request clears the 30000 ms window.
     */
    var lastInterstitialTime: Long = 0
    /**
     * showInterstitial resets this to 0 whenever an interstitial is actually displayed.
     */
    var interstitialCounter = 0
    /**
     * Refers to the AdvertConfigState object itself, so calls through adsManager share state with
     * the direct AdvertConfigState accesses in this class.
     */
    val adsManager: AdvertConfigState
    val isTablet: Boolean

    init {
        adsManager = AdvertConfigState
        context.applicationContext
        isTablet = DeviceHelper.isTablet(context)
        AdLogger.tag("AdvertProvider")

        if (remoteConfig.adsEnabled()) {
            val alias = remoteConfig.adConfigAlias()
            AdLogger.tree.debug("alias -> %s", alias)
            // A null or empty alias leaves AdvertConfigState as it was, so later interstitial
            // calls use whatever alias it already held.
            if (alias != null && alias.isNotEmpty()) {
                // The remote alias replaces the interstitial configuration
                AdvertConfigState.listener = null
                AdvertConfigState.alias = alias
                AdvertConfigState.mode = 1
                // showInterstitial passes this 4000 ms timeout to each newly loaded interstitial
                // through withTimeout.
                AdvertConfigState.timeout = 4000
                AdvertConfigState.isConfigured = true
                if (TextUtils.isEmpty(alias)) {
                    throw RuntimeException("Ads configuration invalid : config alias is empty")
                }
            }
            val applicationContext = context.applicationContext
            applicationContext.getString(R.string.ads_conf)
            val imageLoader = AdImageLoader
            // Null entries in databases are dropped before any provider is initialised.
            val providers = advertConfig.databases.filterNotNull()
            // If the config asset cannot be read, the error is logged and parsing continues with
            // an empty text.
            val config = try {
                context.assets.open("ad/config.json").bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                AdLogger.tree.error(e, "loadConfig")
                ""
            }
            var storedConsent = PermissionStatus.UNKNOWN
            AdsManager.appContext = applicationContext.applicationContext
            AdsManager.isReady = false
            AdsManager.isDebug = debugMode
            AdsManager.adConfig = imageLoader
            AdsManager.isInitialized = true
            AdsManager.appSettings = consentReader
            // Both consents fall back to UNKNOWN when absent. The stored one is read through
            // appSettings, which was set to consentReader just above.
            val currentConsent = consentReader.currentConsent() ?: PermissionStatus.UNKNOWN
            val registryConsent = AdsManager.appSettings.storedConsent()
            if (registryConsent != null) {
                storedConsent = registryConsent
            }
            // Each provider is registered under its title, and config entries refer to that title
            // as providerId. onStart is called only in debug mode.
            for (provider in providers) {
                provider.init(AdsManager.appContext, currentConsent, storedConsent)
                if (debugMode) {
                    provider.onStart()
                }
                AdsManager.adLifecycles[provider.title] = provider
            }
            // Cleared before parsing, so entries from an earlier configuration do not survive.
            AdsManager.adProviders.clear()
            val notAdFree = !AdsManager.adFree
            if (notAdFree) {
                AdsManager.startLoading()
            }
            try {
                // Each key holds either a provider configuration or a list of aliases
                val configJSon = JSONObject(config)
                // Alias arrays are resolved against adProviders as filled so far, so an alias list
                // must come after the entry named by its first element. For example, {"banner":
                // {"providerId": …}, "top": ["banner", "x"]} gives "top" an AliasAdConfig with
                // banner's ad type.
                val keys = configJSon.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    AdsManager.logDebug("Deal with $key")
                    val value = configJSon.get(key)
                    if (value is JSONObject) {
                        val providerId = value.optString("providerId")
                        val provider = AdsManager.adLifecycles[providerId]
                        if (provider != null) {
                            // If providerData is missing, getJSONObject throws a JSONException.
                            // The catch below then ends the loop, so the remaining keys are never
                            // read.
                            AdsManager.adProviders[key] = provider.createAdConfig(value.getJSONObject("providerData"))
                            continue
                        }
                        val message = "adProvider $providerId not found"
                        if (AdsManager.isDebug) {
                            Log.e("AdsManager", message)
                        }
                        continue
                    }
                    if (value is JSONArray) {
                        val aliases = ArrayList<String>(value.length())
                        val length = value.length()
                        for (index in 0 until length) {
                            // A non-string element throws ClassCastException, and an empty array
                            // makes first() throw NoSuchElementException. Neither is caught by the
                            // JSONException handler.
                            aliases.add(value.get(index) as String)
                        }
                        val firstAlias = aliases.first()
                        val aliasConfig = AdsManager.adProviders[firstAlias]
                        if (aliasConfig != null) {
                            // The ad type comes only from the first alias; the full list is kept
                            // for the AliasAdConfig.
                            AdsManager.adProviders[key] = AliasAdConfig(aliasConfig.getAdType(), key, aliases)
                            continue
                        }
                        val message = "${aliases.first()} not found in loadedConfig"
                        if (AdsManager.isDebug) {
                            Log.e("AdsManager", message)
                        }
                        continue
                    }
                    val message = "unknown tag $value for key $key"
                    if (AdsManager.isDebug) {
                        Log.e("AdsManager", message)
                    }
                }
            } catch (e: JSONException) {
                AdsManager.logError("error while parsing the given config $e")
            }
            if (notAdFree) {
                AdsManager.finishLoading()
            }
            if (AdsManager.adFree) {
                AdsManager.finishLoading()
            }
            val analytics = FirebaseAnalytics.getInstance(context)
            val interstitialTrigger = remoteConfig.interstitialTrigger().toString()
            analytics.setUserProperty("ad_interstitial_trigger", interstitialTrigger)
            try {
                Outbrain.register(context, "YOUR_APP_KEY")
                Outbrain.setTestMode(debugMode)
            } catch (e: OutbrainException) {
                AdLogger.tree.error(e, "init outbrain")
            }
        }
        remoteConfig.refresh()
    }

    /**
     * Returns the [PrerollPlacement] to be used for the video player
     *
     * @param context that will be useful to grab some text
     */
    fun createPrerollPlacement(context: Context): PrerollPlacement? {
        // A preroll duration of 0 disables the preroll just as disabled ads do: the caller
        // receives null and plays no preroll.
        return if (remoteConfig.adsEnabled() && remoteConfig.prerollDuration() != 0) {
            PrerollPlacement(null, PrerollFreewheelConfig(
                    remoteConfig.prerollDuration(),
                    true,
                    context.getString(R.string.preroll_freewheel_remainingTimeTemplate),
                    debugMode
            ))
        } else {
            null
        }
    }

    fun isAdsEnabled(): Boolean {
        return remoteConfig.adsEnabled()
    }

    /**
     * Display an interstitial
     *
     * @param activity which requested the interstitial
     * @param abTest forwarded to the ad request parameters
     * @param section metadata sent with the ad request
     */
    fun showInterstitial(activity: FragmentActivity, abTest: Boolean, section: String?): Boolean {
        if (isAdsEnabled()) {
            // Only a non-empty section is sent. For example, "news" gives [("section", "news")],
            // while null or "" gives an empty array.
            val adContext = if ((section != null && section.isNotEmpty())) {
                arrayOf("section" to section)
            } else {
                emptyArray<Pair<String, String>>()
            }
            val params = AdContext(null, null, null, null, null, abTest, adContext)
            val alias = AdvertConfigState.alias
            val listener = AdvertConfigState.listener

            // interstitialRef is a weak reference. If it is unset or its interstitial has been
            // collected, nothing is loaded or shown and the method returns false.
            val current = AdvertConfigState.interstitialRef?.get()
            val displayed = if (current != null) {
                if (current.lifecycle != activity.lifecycle) {
                    // The cached interstitial belongs to another activity: load a new one
                    AdvertConfigState.interstitialRef?.get()?.destroy()
                    AdvertConfigState.interstitialRef?.clear()
                    val timeout = AdvertConfigState.timeout
                    var interstitial: GenericAdInterstitial? = null
                    // In ad-free mode no ad is requested and the reference stays cleared, so the
                    // show call below returns false.
                    if (AdsManager.adFree) {
                        AdsManager.logError("InterstitialPresenter AdsManager working in AdFree mode")
                    } else if (alias != null) {
                        val ad: GenericAd? = AdsManager.getAd(activity, activity, alias)
                        if (ad != null) {
                            ad.withTimeout(timeout)
                            ad.withAdContext(params)
                        }
                        // An ad that is not a GenericAdInterstitial is discarded, leaving the
                        // reference cleared.
                        interstitial = ad as? GenericAdInterstitial
                    }
                    if (interstitial != null) {
                        AdvertConfigState.interstitialRef = WeakReference(interstitial)
                        // The new interstitial gets the listener held in AdvertConfigState and
                        // starts loading before show is called on it.
                        interstitial.listener = listener
                        interstitial.reload()
                    }
                }
                // Shows whichever interstitial the reference now holds: the cached one when the
                // lifecycle matched, otherwise the newly loaded one. It yields false when the
                // reference is empty.
                AdvertConfigState.interstitialRef?.get()?.show() ?: false
            } else {
                false
            }
            if (displayed) {
                System.currentTimeMillis()
                interstitialCounter = 0
                return true
            }
        }

        return false
    }

    /**
     * The force flag is passed on and does not bypass the 30000 ms window. With ads disabled,
     * listener.onClosed() is called at once instead.
     */
    fun triggerInterstitial(activity: FragmentActivity, listener: GenericAdInterstitial.InterstitialListener?, abTest: Boolean, section: String?, force: Boolean) {
        AdLogger.tree.debug("triggerInterstitial")
        if (isAdsEnabled()) {
            val adContext = if ((section != null && section.isNotEmpty())) {
                arrayOf("section" to section)
            } else {
                emptyArray<Pair<String, String>>()
            }
            val params = AdContext(null, null, null, null, null, abTest, adContext)
            if (isAdsEnabled()) {
                val now = System.currentTimeMillis()
                // For example, with the last request at 100000 and now 125000, the gap of 25000 is
                // dropped, while at 131000 the request passes. The time is recorded before the
                // request is made, so a request that later fails still opens a new window.
                if (now - lastInterstitialTime > 30000) {
                    lastInterstitialTime = now
                    adsManager.triggerInterstitial(activity, AdvertConfigState.alias, params, listener, force)
                } else {
                    listener?.onLoadFailure("interstitial dropped: the last one was asked less than 30 s ago")
                }
            }
        } else {
            listener?.onClosed()
        }
    }
}
