/*
 * Error consumer that logs each Throwable through Timber with a fixed stories-state message.
 */
package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "fetch stories state")
    }
}
