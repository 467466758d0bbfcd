package unnamed

import android.app.Activity
import io.reactivex.functions.BiFunction
import java.lang.ref.WeakReference

/** Pairs the current activity with the enabled trackers. */
internal object TrackerUpdateCombiner : BiFunction<WeakReference<Activity>, List<Tracker>, Analytics.ActivityTrackers> {
    override fun apply(activity: WeakReference<Activity>, trackers: List<Tracker>) = Analytics.ActivityTrackers(activity, trackers)
}
