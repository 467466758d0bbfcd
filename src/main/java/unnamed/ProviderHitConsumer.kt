/*
 * Takes an analytics action paired with its providers and passes the action's context, category,
 * action, label and value to trackEvent on each provider. In dry-run mode, no provider is called.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object ProviderHitConsumer : Consumer<Analytics.ActionProviders> {
    override fun accept(actionProviders: Analytics.ActionProviders) {
        if (Analytics.dryRun) {
            // Only the debug message is built here; the providers are not called
            for (provider in actionProviders.analyticsProviders) {
                val message = "Hit event with provider : $provider | ${Thread.currentThread()}"
            }
        } else {
            for (provider in actionProviders.analyticsProviders) {
                // with() reads ctx and the event fields from the action, so every provider gets
                // the same values.
                with(actionProviders.action) {
                    provider.trackEvent(
                        ctx,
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
