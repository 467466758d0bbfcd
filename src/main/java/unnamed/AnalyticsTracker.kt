package unnamed

/**
 * Extends BaseQueries, so implementers provide its members alongside these two events.
 */
interface AnalyticsTracker : BaseQueries {
    fun recordEvent(category: String, action: String)
    fun recordEventWithParams(name: String, values: Collection<String>)
}
