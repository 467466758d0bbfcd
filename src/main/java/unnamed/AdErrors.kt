package unnamed

import com.google.android.gms.ads.AdRequest
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * The meaning of a Google Mobile Ads load error code, for the ads log.
 */
fun Int.adErrorDescription(): String = when (this) {
    AdRequest.ERROR_CODE_INTERNAL_ERROR -> "internal error"
    AdRequest.ERROR_CODE_INVALID_REQUEST -> "invalid request"
    AdRequest.ERROR_CODE_NETWORK_ERROR -> "network error"
    AdRequest.ERROR_CODE_NO_FILL -> "no fill"
    else -> "unknown error"
}

/**
 * Tells that the ad behind this callback is loaded and ready to show; the ads log records it, and a
 * forced interstitial waiting for its load is shown.
 */
fun GenericAd.Callback.notifyLoaded() {
    AdsManager.logDebug("ad loaded for $this")
    if (AdvertConfigState.showWhenLoaded) {
        AdvertConfigState.showWhenLoaded = false
        AdvertConfigState.interstitialRef?.get()?.show()
    }
}
