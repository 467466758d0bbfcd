/*
 * Holds the consent configuration and offers two ways to reach ConsentActivity. requestConsent
 * first runs a ConsentManager check inside a suspended coroutine and opens the screen, through
 * RunCmpValidationListener, only when the check calls back that way. start opens the screen
 * straight away with the privacy manager flag set. Both paths end in startConsent, which packs the
 * values into an intent with buildIntent and launches it for a result under the caller's request
 * code. geolocMarketId and adVersionSource add extras only when present.
 */
package tv.zenbetix.adsmanager.cmp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.suspendCoroutine
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import unnamed.ConsentErrorListener
import unnamed.ConsentListener
import unnamed.ConsentManager
import unnamed.DurationSpec
import unnamed.GdprConsentLibBuilder

class ConsentHelper(val accountId: Int, val property: String, val propertyId: Int, val pmId: String, val staging: Boolean, val geolocMarketId: String? = null, val adVersionSource: DurationSpec? = null) {

    companion object {

        /**
         * Used by RunCmpValidationListener. It always passes showPm as false, so the regular
         * consent flow opens rather than the privacy manager.
         */
        internal fun startFromHelper(helper: ConsentHelper, activity: Activity, requestCode: Int) {
            startConsent(activity, helper.accountId, helper.property, helper.propertyId, helper.pmId, helper.staging, false, helper.geolocMarketId, helper.adVersionSource, requestCode)
        }

        private fun startConsent(activity: Activity, accountId: Int, property: String, propertyId: Int, pmId: String, staging: Boolean, showPm: Boolean, geolocMarketId: String?, adVersionSource: DurationSpec?, requestCode: Int) {
            // A missing adVersionSource becomes version 0, which buildIntent leaves out and
            // ConsentActivity reads back as 0.
            val intent = buildIntent(accountId, property, propertyId, pmId, activity, staging, showPm, geolocMarketId, adVersionSource?.version ?: 0)

            activity.startActivityForResult(intent, requestCode)
        }

        fun buildIntent(accountId: Int, property: String, propertyId: Int, pmId: String, context: Context, staging: Boolean, showPm: Boolean, geolocMarketId: String? = null, customVersion: Long): Intent {
            val intent = Intent(context, ConsentActivity::class.java).apply {
                putExtra("CONSENT_PROPERTY_ID", propertyId)
                putExtra("CONSENT_PROPERTY", property)
                putExtra("CONSENT_PM_ID", pmId)
                putExtra("STAGING", staging)
                putExtra("ACCOUNT_ID", accountId)
                putExtra("CONSENT_SHOW_PM", showPm)

                // 0 means no custom version: a version of 0L writes no extra, while 5L writes
                // CONSENT_CUSTOM_VERSION = 5.
                if (customVersion != 0L) {
                    putExtra("CONSENT_CUSTOM_VERSION", customVersion)
                }

                // A null or empty market id adds no extra, so the activity reads null.
                if (!TextUtils.isEmpty(geolocMarketId)) {
                    putExtra("GEOLOC_MARKET_ID", geolocMarketId)
                }
            }
            return intent
        }
    }

    private val job = Job()

    /**
     * Coroutines launched in this scope run on the main thread and are children of job.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The consent asked at start: with no answer stored, the consent screen is opened under
     * requestCode; when an answer is stored, or the consent can't be asked, runIfNotConsent runs.
     */
    suspend fun requestConsent(activity: FragmentActivity, requestCode: Int, runIfNotConsent: () -> Unit) {
        // Suspends until cont is resumed by the result listener, the error listener or
        // RunCmpValidationListener. The last of these resumes with true when the screen is about
        // to be opened.
        val consentScreenShown = suspendCoroutine<Any?> { cont ->
            ConsentManager(GdprConsentLibBuilder(accountId, property, propertyId, pmId, activity).apply {
                isStagingCampaign = staging
                onResult = ConsentListener(cont)
                onError = ConsentErrorListener(cont)
            }).check(RunCmpValidationListener(this, cont, WeakReference(activity), requestCode))
        }
        // Any value other than true, including null or false, counts as "screen not shown" and
        // runs runIfNotConsent.
        if (consentScreenShown != true) {
            runIfNotConsent()
        }
    }


    fun start(activity: Activity, requestCode: Int) {
        // showPm is true here, so ConsentActivity calls showPrivacyManager instead of show.
        startConsent(activity, accountId, property, propertyId, pmId, staging, true, geolocMarketId, adVersionSource, requestCode)
    }

    /**
     * Parcelize makes the result Parcelable, so it can travel in an Intent or Bundle.
     */
    @Parcelize
    data class Result(val geolocConsentAccepted: Boolean, val adSelectionDeliveryReportingEnabled: Boolean) : Parcelable
}
