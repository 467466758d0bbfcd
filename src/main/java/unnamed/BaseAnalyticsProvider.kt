package unnamed

import android.content.Context

/** A provider switched on or off by the boolean resource [enabledRes], read on [init]. */
abstract class BaseAnalyticsProvider : AnalyticsProvider {
    abstract val enabledRes: Int

    override var isEnabled = false
        protected set

    override fun init(context: Context): AnalyticsProvider {
        isEnabled = context.resources.getBoolean(enabledRes)
        return this
    }
}
