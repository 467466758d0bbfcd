package unnamed

import io.reactivex.functions.Consumer

/**
 * Logs a failure to read the news sections; the pager keeps the sections it shows.
 */
object NewsErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.e(t, "observe news menus")
    }
}
