/*
 * Function that returns the calling thread's current value of a ThreadLocal.
 */
package unnamed

class ThreadLocalValueProvider(
    val threadLocal: ThreadLocal<*>
) : () -> Any? {
    override fun invoke(): Any? {
        return threadLocal.get()
    }
}
