/*
 * Process-wide analytics entry point that turns calls into items on Rx subjects. trackScreen
 * pushes the NewsLoader onto trackedContextSubject, and trackEvent packs its arguments into an
 * EventData on eventSubject. Nothing in this object subscribes to these subjects. The tracker and
 * provider lists sit in BehaviorSubjects, so a late subscriber still gets the latest list. The
 * PublishSubjects deliver only items emitted after a subscriber arrives.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.SparseArray
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

object Analytics {

    private var initialized = false

    /** While set, events reach no provider (a debug run). */
    var dryRun = false

    /**
     * PublishSubject, so a screen name emitted before anyone subscribes is not replayed.
     */
    @JvmStatic
    internal val screenNameSubject = PublishSubject.create<String>()

    @JvmStatic
    internal val activitySubject = PublishSubject.create<WeakReference<Activity>>()

    @JvmStatic
    internal val trackedContextSubject = PublishSubject.create<NewsLoader>()

    @JvmStatic
    internal val eventSubject = PublishSubject.create<Analytics.EventData>()

    /**
     * One container for subscriptions; clearing or disposing it ends every subscription it holds
     * at once.
     */
    @JvmStatic
    internal val disposables = CompositeDisposable()

    /**
     * BehaviorSubject keeps the latest list, so a new subscriber receives the current trackers
     * straight away.
     */
    @JvmStatic
    internal val trackersSubject = BehaviorSubject.create<List<Tracker>>()
    @JvmStatic
    internal val analyticsProvidersSubject = BehaviorSubject.create<List<AnalyticsProvider>>()

    var appContext: Context? = null
        internal set

    var eventNames: SparseArray<String>? = null
        internal set

    var application: Application? = null

    /**
     * Small holder types that pair an activity, event, context or action with a list of trackers
     * or providers; nothing in this object builds them.
     */
    internal class ActivityTrackers(val activity: WeakReference<Activity>, val trackers: List<Tracker>)
    internal class EventTrackers(val event: String, val trackers: List<Tracker>)
    internal class ContextProviders(val trackedContext: NewsLoader, val analyticsProviders: List<AnalyticsProvider>)
    internal class ActionProviders(val action: EventData, val analyticsProviders: List<AnalyticsProvider>)
    internal class EventData(val ctx: NewsLoader,
                             val eventCategory: String,
                             val eventAction: String,
                             val eventLabel: String,
                             val eventValue: String?)

    /** A screen view, for each enabled provider. */
    fun trackScreen(ctx: NewsLoader) {
        trackedContextSubject.onNext(ctx)
    }

    fun trackEvent(ctx: NewsLoader,
                   eventCategory: String,
                   eventAction: String,
                   eventLabel: String,
                   eventValue: String? = null) {
        // Only eventValue may be null, and it defaults to null when omitted.
        eventSubject.onNext(EventData(ctx, eventCategory, eventAction, eventLabel, eventValue))
    }
}
