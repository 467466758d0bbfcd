/*
 * Logs each Throwable it receives through AdLogger.tree.error, with a fixed message.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object FetchNewsErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.tree.error(t, "fetchNewsOfMainPeople error")
    }
}
