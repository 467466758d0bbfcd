/*
 * Logs a video news loading failure with its stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

object VideoLoadErrorLogger : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    Timber.e(throwable, "Video => loadNews")
  }
}
