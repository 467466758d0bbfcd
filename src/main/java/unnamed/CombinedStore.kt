package unnamed

/**
 * Declares no members; it only combines the two inherited interfaces.
 */
interface CombinedStore : ScopedTransform, DeferredValue
