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

    /** The tracker of a screen showing the news [news]: its action name as title, its path. */
    fun createNewsLoader(activity: Activity, news: Article2): NewsLoader =
        createScreenTracker(activity, "video", news.getActionName().orEmpty(), news.path.orEmpty())

    /** The tracker of a screen view named [screenName] (a list or a page of a screen). */
    fun createEvent(activity: Activity, screenName: String): NewsLoader =
        createScreenTracker(activity, screenName, screenName, screenName)

    /** Opens the tracking session of a screen named [screenName] showing the article [news]; its view is reported apart ([trackScreen]). */
    fun startTracking(activity: Activity, screenName: String, news: Article2): NewsLoader =
        createScreenTracker(activity, screenName, news.getActionName().orEmpty(), news.path.orEmpty())

    /** Reports a view of the screen tracked under [session] again (its content is back in sight). */
    fun refresh(session: NewsLoader?) = trackScreen(session)

    /** A page view of [screenName]: one page of a screen, told apart by its [label]. */
    fun buildPageView(activity: Activity, screenName: String, label: String? = null): NewsLoader =
        createScreenTracker(activity, screenName, label ?: screenName, screenName)

    /** Reports the page view [pageView]. */
    fun trackPageView(pageView: NewsLoader) = trackScreen(pageView)

    /** Reports a view of the tracked screen, if it is still there. */
    fun trackScreen(tracker: NewsLoader?) {
        if (tracker?.contextRef?.get() as? Activity == null) return
        Analytics.trackScreen(tracker)
    }

    /** Reports an action: its category, action and label, with the screen it happened on. */
    fun trackEvent(tracker: NewsLoader?, category: String, action: String, label: String) {
        Analytics.trackEvent(tracker ?: NewsLoader(null, null, null, null), category, action, label)
    }

    /** Reports the section the user chose in the home's bottom navigation. */
    fun trackSection(tracker: NewsLoader?, section: String) {
        trackEvent(tracker, "navigation", "section", section)
    }
}
