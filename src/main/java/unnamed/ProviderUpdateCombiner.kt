package unnamed

import io.reactivex.functions.BiFunction

/** Pairs a screen view with the enabled analytics providers. */
internal object ProviderUpdateCombiner : BiFunction<NewsLoader, List<AnalyticsProvider>, Analytics.ContextProviders> {
    override fun apply(trackedContext: NewsLoader, providers: List<AnalyticsProvider>) = Analytics.ContextProviders(trackedContext, providers)
}
