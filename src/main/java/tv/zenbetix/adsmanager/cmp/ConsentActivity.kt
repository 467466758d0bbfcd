/*
 * Runs the consent flow in its own screen. onCreate reads the launch extras written by
 * ConsentHelper.buildIntent and sets a cancelled result before anything else. It then builds a
 * ConsentManager whose accept, reject, result and error listeners all receive this activity. The
 * CONSENT_SHOW_PM extra decides whether the privacy manager or the regular consent flow opens.
 * onDestroy releases the WebView held in webView.
 */
package tv.zenbetix.adsmanager.cmp

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.widget.ContentLoadingProgressBar
import com.telsanex.gala.fr.R
import unnamed.BaseActivity
import unnamed.ComponentRoot
import unnamed.ConsentAcceptListener
import unnamed.ConsentErrorHandler
import unnamed.ConsentLibFactory
import unnamed.ConsentManager
import unnamed.ConsentRejectListener
import unnamed.ConsentResultListener
import unnamed.GdprConsentLibBuilder
import unnamed.ShowLoadingRunnable

class ConsentActivity : BaseActivity<ComponentRoot>() {

    /**
     * Must first be read after setContentView, since the view exists only in activity_cmp.
     */
    val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.loadingInProgressView) }

    /**
     * Created on first access, with this activity passed to the factory.
     */
    val gdprLib by lazy {
        ConsentLibFactory.create(this)
    }
    lateinit var container: ViewGroup
    /**
     * Nullable: onDestroy destroys it only when set, then drops the reference.
     */
    var webView: WebView? = null
    var consentHandled: Boolean = false
    var showPm: Boolean = false
    var geolocMarketId: String? = null
    var customVersion: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cmp)
        container = findViewById<View>(R.id.consentContainer) as ViewGroup
        showPm = intent.getBooleanExtra("CONSENT_SHOW_PM", false)
        // Null when buildIntent got a null or empty market id, since that extra is then left out.
        geolocMarketId = intent.getStringExtra("GEOLOC_MARKET_ID")
        // Defaults to 0, which matches buildIntent: it only writes this extra for a nonzero
        // version.
        customVersion = intent.getLongExtra("CONSENT_CUSTOM_VERSION", 0)

        runOnUiThread(ShowLoadingRunnable(this, true))

        // Set before any consent step, so a screen closed early hands RESULT_CANCELED back to the
        // startActivityForResult caller.
        setResult(RESULT_CODE_NONE)

        val pmId = intent.getStringExtra("CONSENT_PM_ID")
        val accountId = intent.getIntExtra("ACCOUNT_ID", -1)
        val property = intent.getStringExtra("CONSENT_PROPERTY")
        val propertyId = intent.getIntExtra("CONSENT_PROPERTY_ID", -1)
        val staging = intent.getBooleanExtra("STAGING", false)

        // -1 is the default for a missing ACCOUNT_ID. The activity closes with the cancelled
        // result already set, before property and pmId are read.
        if (accountId == -1) {
            finish()
            return
        }

        // property and pmId are asserted non-null, so an intent with an account id but without
        // these extras throws here. buildIntent always writes both.
        val consentManager = ConsentManager(GdprConsentLibBuilder(accountId, property!!, propertyId, pmId!!, this).apply {
            isStagingCampaign = staging
            onAccept = ConsentAcceptListener(this@ConsentActivity)
            onReject = ConsentRejectListener(this@ConsentActivity)
            onResult = ConsentResultListener(this@ConsentActivity)
            onError = ConsentErrorHandler(this@ConsentActivity)
        })

        if (showPm) {
            consentManager.showPrivacyManager(null)
        } else {
            consentManager.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        webView?.destroy()

        webView = null
    }

    companion object {
        const val RESULT_CODE_NONE = Activity.RESULT_CANCELED
    }

}
