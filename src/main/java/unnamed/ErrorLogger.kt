/*
 * RxJava error consumer that logs every throwable under one fixed tag.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorLogger: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AdLogger.e(t, "getVideoForNews")
    }
}
