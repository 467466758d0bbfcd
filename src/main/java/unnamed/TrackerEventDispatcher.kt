package unnamed

/** Gives each enabled tracker the current screen name. */
internal object TrackerEventDispatcher : Consumer2<Analytics.EventTrackers> {
    override fun accept(eventTrackers: Analytics.EventTrackers) {
        eventTrackers.trackers.forEach { it.setName(eventTrackers.event) }
    }
}
