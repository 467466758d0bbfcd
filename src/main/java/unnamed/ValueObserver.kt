package unnamed

import androidx.lifecycle.Observer

/**
 * The app's LiveData observer: a [Observer] that screens and view models implement.
 */
fun interface ValueObserver<T> : Observer<T>
