package unnamed

import android.content.Context

/** One analytics service: set up once with [init], then told of each screen view and event. */
interface AnalyticsProvider {
    val isEnabled: Boolean

    fun init(context: Context): AnalyticsProvider

    fun trackScreen(ctx: NewsLoader)

    fun trackEvent(ctx: NewsLoader, eventCategory: String, eventAction: String, eventLabel: String, eventValue: String?)
}
