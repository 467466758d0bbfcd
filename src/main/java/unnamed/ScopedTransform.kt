/*
 * Property reference whose value and getter can also be called as functions from T to V.
 */
package unnamed

import kotlin.reflect.KProperty

interface ScopedTransform<T, V> : KProperty<V>, (T) -> V {
    fun getter(): Getter<T, V>

    interface Getter<T, V> : KProperty.Getter<V>, (T) -> V
}
