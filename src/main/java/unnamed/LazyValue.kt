/*
 * Computes a value on first read and caches it; concurrent readers may each run the initializer,
 * but a compare-and-set on the cached field keeps only the first result, and every later read
 * returns that stored result.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class LazyValue<T>(initializer: () -> T) : Lazy<T> , Serializable {
    @Volatile
    var initializer: (() -> T)? = initializer

    // field name is looked up by valueUpdater
    @Volatile
    private var _value: Any? = UninitializedValue


    /**
     * Java serialization writes the returned SerializedLazy instead of this object; reading value
     * first runs the initializer if it has not run yet.
     */
    private fun writeReplace(): Any = SerializedLazy(value)

    override val value: T
        get() {
            if (_value !== UninitializedValue) {
                return _value as T
            }

            val initializerValue = initializer
            if (initializerValue != null) {
                val newValue = initializerValue()
                // A thread that loses the race drops its own result and falls through to return
                // the value the winner stored.
                if (valueUpdater.compareAndSet(this, UninitializedValue, newValue)) {
                    // Dropping the lambda releases whatever it captured; readers that then see
                    // null fall through to the stored value.
                    initializer = null
                    return newValue
                }
            }

            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (_value !== UninitializedValue) value.toString() else "Lazy value not initialized yet."


    companion object {
        /**
         * "_value" must match the private field's name, or creating the updater fails.
         */
        val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LazyValue::class.java, Any::class.java, "_value"
        )
    }
}
