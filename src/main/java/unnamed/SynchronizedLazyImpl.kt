/*
 * A thread-safe lazy value built on double-checked locking. A volatile read serves the initialized
 * fast path without locking. The synchronized block runs the initializer at most once per success
 * and then drops it so it can be collected.
 */
package unnamed

import java.io.Serializable

// The lock argument is ignored: the instance itself is always used as the monitor.
class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UninitializedValue
    private val lock: Any = this

    override val value: T
        get() {
            // The first unlocked check avoids taking the monitor once a value exists.
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // The value is rechecked under the lock because another thread may have
                // initialized it while this one waited.
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                }
                else {
                    // If the initializer throws, _value stays uninitialized and the initializer is
                    // kept, so the next read tries again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    /**
     * toString checks isInitialized first, so printing never triggers initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes the computed value, forcing initialization if it has not happened yet.
     */
    private fun writeReplace(): Any = SerializedLazy(value)
}
