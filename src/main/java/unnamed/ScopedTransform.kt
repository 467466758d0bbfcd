package unnamed

/**
 * Both a property and a function from T to V. getter returns its accessor form.
 */
interface ScopedTransform<T, V> : ValueProperty<V>, (T) -> V {
    fun getter(): Getter<T, V>

    interface Getter<T, V> : Accessor, (T) -> V
}
