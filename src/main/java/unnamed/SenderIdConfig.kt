package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Firebase Analytics provider of the project whose sender id it holds: screen views and
 * events go to Firebase, an event named by its category (letters, digits and underscores).
 */
class SenderIdConfig(val senderId: String) : AnalyticsProvider {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override val isEnabled: Boolean get() = firebaseAnalytics != null

    override fun init(context: Context): AnalyticsProvider {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return this
    }

    /** Reports the view of the tracked screen, if its activity is still there. */
    override fun trackScreen(ctx: NewsLoader) {
        val activity = ctx.contextRef?.get() as? Activity ?: return
        activity.runOnUiThread { firebaseAnalytics?.setCurrentScreen(activity, ctx.screenName, null) }
    }

    override fun trackEvent(ctx: NewsLoader, eventCategory: String, eventAction: String, eventLabel: String, eventValue: String?) {
        val params = Bundle()
        params.putString("action", eventAction)
        params.putString("label", eventLabel)
        eventValue?.let { params.putString(FirebaseAnalytics.Param.VALUE, it) }
        ctx.screenName?.let { params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, it) }
        firebaseAnalytics?.logEvent(eventCategory.replace('-', '_'), params)
    }
}
