package unnamed

/** An analytics provider the app may add to the default ones (see [GanInitializerProvider]). */
typealias OptionalTracker = AnalyticsProvider
