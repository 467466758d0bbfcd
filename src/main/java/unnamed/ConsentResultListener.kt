/*
 * Handles a consent result for its ConsentActivity. When the privacy manager was shown, it stores
 * the validation time and any non-zero version in the activity's preferences. Then, if the
 * activity handles consent, it derives two flags from the result, forwards them to each enabled ad
 * SDK while ads are initialised and enabled, returns them as the activity result and finishes.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.adsmanager.cmp.ConsentHelper

class ConsentResultListener(private val activity: ConsentActivity) : ConsentManager.ConsentListener {

    override fun onConsentResult(consent: ConsentState?) {
        if (activity.showPm) {
            val preferences = activity.gdprLib
            val version = activity.customVersion
            with(preferences.edit()) {
                putLong("tv.zenbetix.adsmanager.cmp.pref_last_validated_consent_ts", System.currentTimeMillis())
                // A zero version counts as unset, so the previously stored version is kept.
                if (version != 0L) {
                    putLong("tv.zenbetix.adsmanager.cmp.pref_last_version", version)
                }
                apply()
            }
        }

        // A null result still finishes the activity but sets no result, so the caller gets the
        // default cancelled result.
        if (activity.consentHandled) {
            consent?.let { result ->
                val intent = Intent()
                // Vendor consent requires geolocMarketId to be set and present among the accepted
                // categories.
                val hasConsentForGivenVendor = activity.geolocMarketId != null && result.acceptedCategories.any { it == activity.geolocMarketId }
                // True when anything at all was accepted, for example one vendor and no
                // categories.
                val hasMoreAcceptedVendorsAndCategories = result.acceptedVendors.isNotEmpty() || result.acceptedCategories.isNotEmpty()

                for (adSdk in AdsManager.adLifecycles.values) {
                    if (adSdk.isEnabled && AdsManager.isInitialized && AdsManager.isAdsEnabled) {
                        adSdk.consentProvider?.onResult(hasConsentForGivenVendor, hasMoreAcceptedVendorsAndCategories)
                    }
                }
                intent.putExtra("ConsentHelper.Result", ConsentHelper.Result(hasConsentForGivenVendor, hasMoreAcceptedVendorsAndCategories))
                activity.setResult(Activity.RESULT_OK, intent)
            }
            activity.finish()
        }
    }
}
