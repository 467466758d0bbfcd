package unnamed

/**
 * Pairs an action with its trackers in one TrackedAction, without filtering.
 */
object ActionTrackerCombiner : BiFunction<Analytics.ActionProviders, List<Analytics.ActionTracking>, Analytics.TrackedAction> {
    override fun apply(action: Analytics.ActionProviders, trackers: List<Analytics.ActionTracking>): Analytics.TrackedAction {
        return Analytics.TrackedAction(action, trackers)
    }
}
