/*
 * Stateless RxJava BiFunction that wraps an event and its provider list, passed as given, into one
 * Analytics.ActionProviders value.
 */
package unnamed

import io.reactivex.functions.BiFunction

internal object ActionTrackerCombiner : BiFunction<Analytics.EventData, List<AnalyticsProvider>, Analytics.ActionProviders> {
    override fun apply(action: Analytics.EventData, trackers: List<AnalyticsProvider>): Analytics.ActionProviders {
        return Analytics.ActionProviders(action, trackers)
    }
}
