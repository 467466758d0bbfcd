package unnamed

import io.reactivex.functions.Consumer

/**
 * Logs a failed read of a star's stored news.
 */
object NewsLoadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.tree.e(t, "load people news")
    }
}
