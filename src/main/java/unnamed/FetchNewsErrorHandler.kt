/*
 * Logs errors from fetching news, as a single stateless error consumer.
 */
package unnamed

import io.reactivex.functions.Consumer

object FetchNewsErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AdLogger.tree.e(t, "fetchNewsOfMainPeople error")
    }
}
