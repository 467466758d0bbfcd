package unnamed

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

/**
 * The app's analytics: screens get a [NewsLoader] from [createScreenTracker], then report their
 * views with [trackScreen] and the user's actions with [trackEvent].
 */
class Tracking(private val firebaseAnalytics: FirebaseAnalytics) {

    fun createScreenTracker(activity: Activity, screenName: String, title: String, pagePath: String): NewsLoader =
        NewsLoader(screenName, title, pagePath, WeakReference(activity))

    /** Reports a view of the tracked screen, if it is still there. */
    fun trackScreen(tracker: NewsLoader?) {
        val activity = tracker?.contextRef?.get() as? Activity ?: return
        firebaseAnalytics.setCurrentScreen(activity, tracker.screenName, null)
    }

    /**
     * Reports an action: the category names the event (analytics takes letters, digits and
     * underscores there), action and label go with it along with the screen it happened on.
     */
    fun trackEvent(tracker: NewsLoader?, category: String, action: String, label: String) {
        val params = Bundle()
        params.putString(PARAM_ACTION, action)
        params.putString(PARAM_LABEL, label)
        tracker?.screenName?.let { params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, it) }
        firebaseAnalytics.logEvent(category.replace('-', '_'), params)
    }

    private companion object {
        const val PARAM_ACTION = "action"
        const val PARAM_LABEL = "label"
    }
}
