package unnamed

import io.reactivex.functions.Consumer

/** Binds each enabled tracker to the current activity, while it is still there. */
internal object TrackerUpdateDispatcher : Consumer<Analytics.ActivityTrackers> {
    override fun accept(activityTrackers: Analytics.ActivityTrackers) {
        val activity = activityTrackers.activity.get() ?: return
        activityTrackers.trackers.forEach { it.bind(activity) }
    }
}
