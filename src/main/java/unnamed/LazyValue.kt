package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Concurrent first reads may each run the initializer. Only the first value stored by
 * compareAndSet is kept and returned to every caller.
 */
class LazyValue<T>(initializer: () -> T) : Lazy<T> , Serializable {
    @Volatile
    var initializer: (() -> T)? = initializer

    // field name is looked up by valueUpdater
    @Volatile
    private var b: Any? = UninitializedValue


    /**
     * Serialises the computed value, which forces initialisation.
     */
    private fun writeReplace(): Any = SerializedLazy(value)

    override val value: T
        get() {
            if (b !== UninitializedValue) {
                return b as T
            }

            val initializerValue = initializer
            if (initializerValue != null) {
                val newValue = initializerValue()
                if (valueUpdater.compareAndSet(this, UninitializedValue, newValue)) {
                    // Cleared only by the winning thread, which releases what the initializer
                    // captured.
                    initializer = null
                    return newValue
                }
            }

            return b as T
        }

    override fun isInitialized(): Boolean = b !== UninitializedValue

    /**
     * Does not force initialisation.
     */
    override fun toString(): String = if (b !== UninitializedValue) value.toString() else "Lazy value not initialized yet."


    companion object {
        /**
         * "b" must match the private field's name, or creating the updater fails.
         */
        val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LazyValue::class.java, Any::class.java, "b"
        )
    }
}
