package unnamed

/**
 * Sends one action to each of its analytics providers unless dry run is set.
 */
object ProviderHitConsumer : Consumer2<AnalyticsManager.ActionProviders> {
    override fun accept(actionProviders: AnalyticsManager.ActionProviders) {
        if (AnalyticsManager.dryRun) {
            // Only the debug message is built here; the providers are not called
            for (provider in actionProviders.analyticsProviders) {
                val message = "Hit event with provider : $provider | ${Thread.currentThread()}"
            }
        } else {
            for (provider in actionProviders.analyticsProviders) {
                // Every provider gets the same action fields, in list order.
                with(actionProviders.action) {
                    provider.trackEvent(
                        context,
                        eventCategory,
                        eventAction,
                        eventLabel,
                        eventValue
                    )
                }
            }
        }
    }
}
