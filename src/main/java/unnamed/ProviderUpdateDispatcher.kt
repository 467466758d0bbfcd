package unnamed

import io.reactivex.functions.Consumer

/** Reports a screen view to each enabled provider, unless this is a dry run. */
internal object ProviderUpdateDispatcher : Consumer<Analytics.ContextProviders> {
    override fun accept(contextProviders: Analytics.ContextProviders) {
        if (Analytics.dryRun) return
        contextProviders.analyticsProviders.forEach { it.trackScreen(contextProviders.trackedContext) }
    }
}
