package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.cmp.ConsentActivity

/**
 * The consent screen's content: a message, or the privacy manager, with accept and refuse
 * buttons, shown in the activity's consent container. The answer is stored in the consent
 * preferences ([ConsentLibFactory]) and handed to the builder's listeners.
 */
class ConsentManager(private val builder: GdprConsentLibBuilder) {

    interface ActionListener {
        fun onAction()
    }

    interface ConsentListener {
        fun onConsentResult(consent: ConsentState?)
    }

    interface ErrorListener {
        fun onConsentError(error: ConsentException)
    }

    fun show() = render(R.string.consent_message)

    /**
     * The consent check at start: an answer stored earlier goes to the result listener; with none
     * (or an unknown one) [ask] is run to ask it; an activity already closing is an error.
     */
    fun check(ask: View.OnClickListener) {
        val activity = builder.activity
        if (activity.isFinishing) {
            builder.onError?.onConsentError(ConsentException(null, "${activity.javaClass.simpleName} is finishing"))
            return
        }
        when (AdvertPreferences(ConsentLibFactory.create(activity)).currentConsent()) {
            PermissionStatus.GRANTED -> builder.onResult?.onConsentResult(state(true))
            PermissionStatus.DECLINED -> builder.onResult?.onConsentResult(state(false))
            else -> ask.onClick(null)
        }
    }

    private fun state(accepted: Boolean): ConsentState {
        val resources = builder.activity.resources
        return if (accepted) {
            ConsentState(resources.getStringArray(R.array.consent_vendors).toList(), resources.getStringArray(R.array.consent_categories).toList())
        } else {
            ConsentState(emptyList(), emptyList())
        }
    }

    fun showPrivacyManager(pmId: String?) = render(R.string.consent_privacy_manager)

    private fun render(textRes: Int) {
        val activity = builder.activity
        val container = activity.findViewById<ViewGroup>(R.id.consentContainer)
        if (container == null) {
            builder.onError?.onConsentError(ConsentException(null, "no consent container in ${activity.javaClass.simpleName}"))
            return
        }
        container.removeAllViews()
        val view = LayoutInflater.from(activity).inflate(R.layout.view_consent_message, container, true)
        view.findViewById<TextView>(R.id.consentMessage).setText(textRes)
        view.findViewById<Button>(R.id.consentAccept).setOnClickListener { answer(true) }
        view.findViewById<Button>(R.id.consentReject).setOnClickListener { answer(false) }
        (activity as? ConsentActivity)?.let { activity.runOnUiThread(ShowLoadingRunnable(it, false)) }
    }

    private fun answer(accepted: Boolean) {
        val state = state(accepted)
        val geolocCategory = builder.activity.intent.getStringExtra("GEOLOC_MARKET_ID")
        ConsentLibFactory.create(builder.activity).edit()
            .putString(AdvertPreferences.KEY_CONSENT, (if (accepted) PermissionStatus.GRANTED else PermissionStatus.DECLINED).name)
            .putString(AdvertPreferences.KEY_GEOLOC_CONSENT, (if (geolocCategory != null && geolocCategory in state.acceptedCategories) PermissionStatus.GRANTED else PermissionStatus.DECLINED).name)
            .apply()
        (if (accepted) builder.onAccept else builder.onReject)?.onAction()
        builder.onResult?.onConsentResult(state)
    }
}
