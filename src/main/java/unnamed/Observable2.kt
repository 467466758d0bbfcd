package unnamed

import io.reactivex.Observable

/**
 * An observable whose source also has a value to read at any time.
 */
abstract class Observable2<T> : Observable<T>() {
    abstract fun currentValue(): T
}
