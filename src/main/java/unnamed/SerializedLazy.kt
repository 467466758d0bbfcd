package unnamed

import java.io.Serializable

/**
 * The serialised form of a lazy value: the value, already computed.
 */
class SerializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
