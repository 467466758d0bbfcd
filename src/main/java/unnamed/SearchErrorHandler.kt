/*
 * Casts each received value to Throwable and logs it as an error through AdLogger.
 */
package unnamed

import io.reactivex.functions.Consumer

object SearchErrorHandler : Consumer<Any?> {
    override fun accept(t: Any?) {
        AdLogger.logger.e(t as Throwable, "error reset searchResult")
    }
}
