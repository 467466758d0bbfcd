/*
 * Reports each RxJava error to AdLogger.tree.e with the text loadData.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorLogger2 : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        AdLogger.tree.e(error, "loadData")
    }
}
