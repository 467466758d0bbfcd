package unnamed

import io.reactivex.functions.BiFunction

/** Pairs a screen name with the enabled trackers. */
internal object TrackerEventCombiner : BiFunction<String, List<Tracker>, Analytics.EventTrackers> {
    override fun apply(event: String, trackers: List<Tracker>) = Analytics.EventTrackers(event, trackers)
}
