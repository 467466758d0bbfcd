package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import java.util.HashMap
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * Holds the registered ad providers and forwards foreground changes to the ad lifecycles.
 */
@SuppressLint("StaticFieldLeak")
object AdsManager {
    /**
     * Must be assigned before anything reads it; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /** True between [onResume] and [onPause]. */
    var isForeground = false
    var isDebug = false


    var isInitialized = false
    /** The app is ad-free: no ad is loaded. Off unless the app turns it on. */
    var adFree = false
    val isAdsEnabled: Boolean get() = !adFree
    lateinit var adConfig: ImageLoader2
    lateinit var appSettings: AdvertPreferences

    // keyed by ad type
    val adProviders: HashMap<String, AdProvider> = HashMap()
    /**
     * Every entry is notified on each foreground change, in HashMap order, which is unspecified.
     */
    val adLifecycles: HashMap<String, AuthHostView> = HashMap()

    private const val LOG_TAG_PREFIX = "AdsManager"

    val instance: AdsManager get() = this

    /** False while the ad config is being loaded. */
    var isReady = false

    fun startLoading() {
        isReady = false
    }

    fun finishLoading() {
        isReady = true
    }


    /**
     * Marks the app as being in the foreground and notifies every registered ad lifecycle.
     */
    fun onResume() {
        isForeground = true
        adLifecycles.forEach { (_, controller) -> controller.onStart() }
    }

    /**
     * Marks the app as being in the background and notifies every registered ad lifecycle.
     */
    fun onPause() {
        isForeground = false
        adLifecycles.forEach { (_, controller) -> controller.onStop() }
    }

    /**
     * Creates the ad registered for [adType], or returns null if there is none.
     */
    fun getAd(context: Context, lifecycleOwner: LifecycleOwner, adType: String?): GenericAd? {
        // A null or unregistered adType finds no provider, so the result is null, not an
        // exception.
        return adType?.let { adProviders[it] }?.createAd(context, lifecycleOwner)
    }

    fun logDebug(message: String) {
        if (isDebug) {
            Log.d(LOG_TAG_PREFIX, message)
        }
    }

    fun logError(message: String) {
        // Errors reach logcat only while isDebug is set.
        if (isDebug) {
            Log.e(LOG_TAG_PREFIX, message)
        }
    }

}
