package unnamed

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

/**
 * The app's analytics: screens get a [NewsLoader] from [createScreenTracker], then report their
 * views with [trackScreen] and the user's actions with [trackEvent], which [Analytics] hands to
 * each enabled provider (Google Analytics, and Firebase through [SenderIdConfig], the instance
 * given here).
 */
class Tracking(firebaseAnalytics: FirebaseAnalytics) {

    fun createScreenTracker(activity: Activity, screenName: String, title: String, pagePath: String): NewsLoader =
        NewsLoader(screenName, title, pagePath, WeakReference(activity))

    /** Reports a view of the tracked screen, if it is still there. */
    fun trackScreen(tracker: NewsLoader?) {
        if (tracker?.contextRef?.get() as? Activity == null) return
        Analytics.trackScreen(tracker)
    }

    /** Reports an action: its category, action and label, with the screen it happened on. */
    fun trackEvent(tracker: NewsLoader?, category: String, action: String, label: String) {
        Analytics.trackEvent(tracker ?: NewsLoader(null, null, null, null), category, action, label)
    }
}
