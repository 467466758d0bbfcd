package unnamed

/**
 * Adds no members to m8b; it only names the same type for T.
 */
interface DeferredValue<T> : m8b<T>
