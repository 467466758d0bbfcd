package unnamed

/** Hands the optional provider to the analytics setup, which initialises it with the others. */
class OptionalTrackerProvider(private val tracker: OptionalTracker) : () -> AnalyticsProvider {
    override fun invoke(): AnalyticsProvider = tracker
}
