package unnamed

/**
 * A list screen as its host drives it: lifecycle steps (see [BaseView]), the progress shown while
 * its content loads, and the tracker its views and taps are reported through.
 */
interface ScreenLifecycle : BaseView {

    fun getAnalyticsController(): Tracking

    fun showProgress(visible: Boolean, error: Boolean)

    /** What the screen's view is reported under, when it is not a list's ([NewsLoaderProvider]); none by default. */
    fun getTrackingSession(): NewsLoader? = null
}
