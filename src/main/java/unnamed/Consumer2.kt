package unnamed

import io.reactivex.functions.Consumer

/**
 * The app's Rx consumer: a [Consumer] passed to subscribe() for results and errors.
 */
fun interface Consumer2<T> : Consumer<T>
