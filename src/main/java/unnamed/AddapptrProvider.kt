/*
 * Connects the AATKit ad SDK to the ads manager and builds ad views from JSON ad configs. init
 * configures AATKit once (delegate, test account, bundle id, debug shake, geolocation, consent),
 * then registers a keyword targeting network and sets up the debug screen. onStart, onStop and
 * onDestroy flip isActive and call setActive, which switches the ad networks and keeps the
 * lifecycle tracker in step. createAdConfig turns JSON into an AddapptrAdConfig, which later finds
 * or creates its placement by name and wraps it in a view for its ad type.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.AdNetwork
import com.intentsoftware.addapptr.NonIABConsent
import com.intentsoftware.addapptr.PlacementSize
import com.intentsoftware.addapptr.SimpleConsent
import org.json.JSONObject
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrBannerView
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrInterstitialView
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrNativeView
import tv.zenbetix.adsmanager.addapptr.ad.AddapptrRewardView
import tv.zenbetix.adsmanager.common.GenericAd

class AddapptrProvider(
    val application: Application,
    private val alternativeBundleId: String? = null,
    private val testModeAccountId : Int = -1
) : AuthHostView {

    /**
     * Starts false and only becomes true in onStart; isEnabled reports this flag.
     */
    private var isActive = false

    val enabledByDefault = true

    override val title get() = providerName

    override val isEnabled get() = isActive

    /**
     * Mirrors enabledByDefault, so this is always true.
     */
    override val isRefreshable get() = enabledByDefault

    override val consentProvider = AdConsentUpdater(this)

    val providerName = "addapptr"

    private val placementProvider = AddapptrPlacementProvider()

    /**
     * Registered as soon as the provider is built, so the tracker sees activity callbacks before
     * onStart; setActive later reads its active flag and last activity.
     */
    private val lifecycleCallbacks = LifecycleTracker().also {
        application.registerActivityLifecycleCallbacks(it)
    }

    /* ---------------------------------------------------------------------------------------------
    **	Engine
    ** -------------------------------------------------------------------------------------------*/

    override fun init(
        context: Context,
        userConsent: PermissionStatus,
        geolocConsentValue: PermissionStatus
    ) {

        // The configuration is fully built inside apply and only then handed to AATKit.init by the
        // let below.
        AATKitConfiguration(application).apply {

            setDelegate(AddapptrDelegate(application))

            // -1 means no test account; any other value puts AATKit in test mode for that account.
            if (testModeAccountId != -1) {
                setTestModeAccountId(testModeAccountId)
            }

            // isEmpty treats null and an empty string alike, so both leave the bundle id
            // unchanged.
            if (!TextUtils.isEmpty(alternativeBundleId)) {
                setAlternativeBundleId(alternativeBundleId)
            }

            setUseDebugShake(AdsManager.isDebug)

            // Geolocation is only used when allowed by the AdsManager and coarse location is granted
            setUseGeoLocation(
                AdsManager.isInitialized && AdsManager.appContext.let { appContext ->
                    if (Build.VERSION.SDK_INT < 23)
                        // The isInitialized check runs first, so appContext is only read once the
                        // AdsManager is set up. Below API 23 the package manager check is used;
                        // from 23 on the runtime check goes through ContextCompat.
                        appContext.packageManager.checkPermission(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            appContext.packageName
                        ) == PackageManager.PERMISSION_GRANTED
                    else
                        ContextCompat.checkSelfPermission(
                            appContext,
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ) == PackageManager.PERMISSION_GRANTED
                }
            )

            // Consent is only sent when ads are enabled; GRANTED maps to OBTAINED, and every other
            // status maps to WITHHELD.
            if (AdsManager.isAdsEnabled) {
                setConsentRequired(true)
                setConsent(
                    if (userConsent == PermissionStatus.GRANTED)
                        SimpleConsent(NonIABConsent.OBTAINED)
                    else
                        SimpleConsent(NonIABConsent.WITHHELD)
                )
            }

        }.let {
            AATKit.init(it)
        }

        // Keyword targeting is registered after AATKit.init, since it uses the initialised SDK.
        val targetNetwork: AdNetwork = AdNetwork.SMARTAD
        AATKit.addAdNetworkForKeywordTargeting(targetNetwork)

        // Debug builds get verbose logging and the debug screen, and other builds switch the debug
        // screen off explicitly.
        if (AdsManager.isDebug) {
            AATKit.setLogLevel(Log.VERBOSE)
            AATKit.enableDebugScreen()
        } else {
            AATKit.disableDebugScreen()
        }

    }

    override fun onStart() {
        this.isActive = true
        setActive(true)
        // Make sure the placements of every configured AddApptr ad exist.
        AdsManager.adProviders.toMap().filterValues { it is AddapptrAdConfig }.also { map ->
            map.values.forEach { adProvider ->
                adProvider as AddapptrAdConfig
                // Banner placements come from placementProvider, the same lookup createAd uses.
                // For the other types, a lookup result of -1 means the name is unknown, so a
                // placement is only created once per name. Any other ad type is ignored.
                when (adProvider.getAdType()) {
                    "banner" -> placementProvider[adProvider.placementName]
                    "interstitial" -> adProvider.placementName.also {
                        if (AATKit.getPlacementIdForName(it) == -1)
                            AATKit.createPlacement(it, PlacementSize.Fullscreen)
                    }
                    "native" -> adProvider.placementName.also {
                        if (AATKit.getPlacementIdForName(it) == -1)
                            AATKit.createPlacement(it, PlacementSize.Native)
                    }
                    "reward" ->adProvider.placementName.also {
                        if (AATKit.getPlacementIdForName(it) == -1)
                            AATKit.createRewardedVideoPlacement(it)
                    }
                }
            }
        }
    }

    /**
     * Same as onStop: networks are disabled, and only a later onStart turns them back on.
     */
    override fun onDestroy() {
        isActive = false
        setActive(false)
    }

    override fun onStop() {
        isActive = false
        setActive(false)
    }

    /**
     * Every AdNetwork value is switched to the requested state, except SMARTAD, which stays off
     * below SDK 19 even when activating.
     */
    private fun setActive(active: Boolean) {
        AdNetwork.values().forEach { adNetwork ->
            AATKit.setNetworkEnabled(
                adNetwork,
                if (adNetwork == AdNetwork.SMARTAD && !BuildUtils.isSdkAtLeast(19)) false else active
            )
            // These networks need the Google Mobile Ads SDK to be initialized.
            if (active) when (adNetwork.ordinal) {
                1, 2, 7 -> MobileAds.initialize(application)
                else -> { /* no-op */ }
            }
        }
        // The tracker is only touched when its flag differs, so repeated calls with the same value
        // do nothing. If the process is RESUMED, the resume or pause is replayed for the held
        // activity, so the tracker reacts now instead of at the next lifecycle event.
        lifecycleCallbacks.also { tracker ->
            if (tracker.isActive != active) {
                tracker.isActive = active
                // If no activity is held, or its reference no longer returns one, nothing is
                // replayed.
                tracker.activityReference?.get()?.also { activity ->
                    when (ProcessLifecycleOwner.get().lifecycle.currentState) {
                        Lifecycle.State.RESUMED ->
                            if (active) {
                                tracker.onActivityResumed(activity)
                            } else {
                                tracker.onActivityPaused(activity)
                            }
                        else -> { /* no-op */ }
                    }
                }
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------
    **	Ad types management
    ** -------------------------------------------------------------------------------------------*/

    override fun createAdConfig(config: JSONObject) : AdProvider {
        //region Properties
        val adType = config.optString("type")
        // optString returns an empty string for a missing key, so placement and sizes are never
        // null here. A missing type gives an empty string, for which createAd returns null.
        val placement = config.optString("placement")
        val sizes = config.optString("sizes")
        //endregion
        return AddapptrAdConfig(adType, placement, sizes, placementProvider)
    }

    /**
     * Holds one parsed ad entry. equals and hashCode let entries with the same type, placement,
     * sizes and provider compare as equal.
     */
    class AddapptrAdConfig(
        private val adType: String,
        val placementName: String,
        private val sizes: String?,
        private val placementProvider: AddapptrPlacementProvider
    ) : AdProvider {

        override fun getAdType() = adType

        /**
         * Each branch looks up the placement id by name and creates it on a -1 result, so calling
         * this again reuses the existing placement. Banners go through placementProvider instead.
         * An unknown type yields null.
         */
        override fun createAd(context: Context, lifecycleOwner: LifecycleOwner): GenericAd? {
            return when (adType) {
                "banner" -> AddapptrBannerView(
                    context,
                    lifecycleOwner,
                    placementProvider[placementName],
                    sizes
                )
                "interstitial" -> {
                    // The size is the outer it passed to createPlacement, while the it inside
                    // takeIf is the looked-up id.
                    val placementId = PlacementSize.Fullscreen.let {
                        AATKit.getPlacementIdForName(placementName).takeIf {
                            it != -1
                        } ?: AATKit.createPlacement(placementName, it)
                    }
                    AddapptrInterstitialView(
                        context,
                        lifecycleOwner,
                        placementId
                    )
                }
                "native" -> {
                    val placementId = PlacementSize.Native.let {
                        AATKit.getPlacementIdForName(placementName).takeIf {
                            it != -1
                        }?:AATKit.createPlacement(placementName, it)
                    }
                    AddapptrNativeView(
                        context,
                        lifecycleOwner,
                        placementId
                    )
                }
                "reward" -> AddapptrRewardView(
                    context,
                    lifecycleOwner,
                    AATKit.getPlacementIdForName(placementName)
                        .takeIf { it != -1 }
                        ?:AATKit.createRewardedVideoPlacement(placementName)
                )
                else -> null
            }
        }

        /**
         * Example: type banner, name home, sizes 300x250 gives
         * "AAT\ntype:banner\nname:home\nsizes:300x250". A null sizes drops the last line, and an
         * empty one prints "sizes:".
         */
        override fun toString() : String {
            return "AAT".let {
                it + "\ntype:$adType\nname:${placementName}\n" +
                if (sizes != null) "sizes:$sizes" else ""
            }
        }

        /**
         * A reference match short-circuits; otherwise all four fields must match, with the
         * provider compared through its own equals.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                else -> when (other) {
                    is AddapptrAdConfig ->
                        this.adType == other.adType &&
                                this.placementName == other.placementName &&
                                this.sizes == other.sizes &&
                                this.placementProvider == other.placementProvider
                    else -> false
                }
            }
        }

        /**
         * Folds the same four fields that equals compares with the multiplier 31; a null sizes
         * contributes 0.
         */
        override fun hashCode(): Int {
            var result = adType.hashCode()
            result = 31 * result + placementName.hashCode()
            result = 31 * result + (sizes?.hashCode()?:0)
            result = 31 * result + placementProvider.hashCode()
            return result
        }

    }
}
