package unnamed

/**
 * The supertype of [CancellableDispatcher]. Nothing names a member of either, so it declares none.
 */
open class DispatchedTaskBase
