/*
 * Joins the ScopedTransform and DeferredValue contracts into one interface that shares the value
 * type V.
 */
package unnamed

interface CombinedStore<T, V> : ScopedTransform<T, V>, DeferredValue<V>
