package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * The values saved from the thread-context elements of [context], in fold order.
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any>(n)
    @JvmField var index = 0
}
