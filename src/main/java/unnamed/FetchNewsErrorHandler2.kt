/*
 * Logs each RxJava error through AdLogger, tagged fetchNewsDetail.
 */
package unnamed

import io.reactivex.functions.Consumer

object FetchNewsErrorHandler2 : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    AdLogger.logger.e(t, "fetchNewsDetail")
  }
}
