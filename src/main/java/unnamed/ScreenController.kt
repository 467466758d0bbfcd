package unnamed

import android.content.res.Configuration

/**
 * A screen whose host hands it its configuration changes and asks for its tracker.
 */
interface ScreenController {
    fun getAnalyticsController(): Tracking

    fun onConfigurationChanged(newConfig: Configuration)
}
