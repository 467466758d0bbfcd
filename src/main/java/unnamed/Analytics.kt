package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.SparseArray
import java.lang.ref.WeakReference

object Analytics {

    private var initialized = false

    @JvmStatic
    private val screenNameSubject = PublishSubject.create<String>()

    /**
     * Activities are held weakly, so emitted references do not keep them alive.
     */
    @JvmStatic
    private val activitySubject = PublishSubject.create<WeakReference<Activity>>()

    @JvmStatic
    private val trackedContextSubject = PublishSubject.create<TrackedContext<*>>()

    @JvmStatic
    private val eventSubject = PublishSubject.create<Analytics.EventData>()

    @JvmStatic
    private val disposables = CompositeDisposable()

    /**
     * BehaviorSubject replays the latest list to new subscribers. The PublishSubject streams above
     * deliver only to current subscribers.
     */
    @JvmStatic
    private val trackersSubject = BehaviorSubject.create<List<Tracker<*>>>()
    @JvmStatic
    private val analyticsProvidersSubject = BehaviorSubject.create<List<AnalyticsProvider<*>>>()

    var appContext: Context? = null
        internal set

    var eventNames: SparseArray<String>? = null
        internal set

    var application: Application? = null

    internal class ActivityTrackers(val activity: WeakReference<Activity>, val trackers: List<Tracker<*>>)
    internal class EventTrackers(val event: String, val trackers: List<Tracker<*>>)
    internal class ContextProviders<T>(val trackedContext: TrackedContext<T>, val analyticsProviders: List<AnalyticsProvider<TrackedContext<T>>>)
    internal class ActionProviders(val action: EventData, val analyticsProviders: List<AnalyticsProvider<TrackedContext<*>>>)
    internal class EventData(val ctx: TrackedContext<*>,
                             val eventCategory: String,
                             val eventAction: String,
                             val eventLabel: String,
                             val eventValue: String?)

    fun trackEvent(ctx: TrackedContext<*>,
                   eventCategory: String,
                   eventAction: String,
                   eventLabel: String,
                   eventValue: String? = null) {
        /**
         * If nothing is subscribed yet the event is lost, because PublishSubject does not buffer.
         */
        eventSubject.onNext(EventData(ctx, eventCategory, eventAction, eventLabel, eventValue))
    }
}
