/*
 * Logs any error it receives under a fixed message for video news loading.
 */
package unnamed

import io.reactivex.functions.Consumer

object VideoLoadErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.tree.e(t, "Video => loadNews")
    }
}
