/*
 * Rx consumer that logs favorite-loading failures through Timber.
 */
package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

object FavoritesLoadErrorHandler : Consumer<Any?> {
    override fun accept(e: Any?) {
        // A value that is not a Throwable throws ClassCastException here.
        Timber.e(e as Throwable, "load favorite peoples", *arrayOfNulls<Any>(0))
    }
}
