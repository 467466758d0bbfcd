package unnamed

import kotlinx.coroutines.Deferred

/**
 * Adds no members to Deferred; it only names the same type for T.
 */
interface DeferredValue<T> : Deferred<T>
