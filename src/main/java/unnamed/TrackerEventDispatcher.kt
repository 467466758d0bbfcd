package unnamed

import io.reactivex.functions.Consumer

/** Gives each enabled tracker the current screen name. */
internal object TrackerEventDispatcher : Consumer<Analytics.EventTrackers> {
    override fun accept(eventTrackers: Analytics.EventTrackers) {
        eventTrackers.trackers.forEach { it.setName(eventTrackers.event) }
    }
}
