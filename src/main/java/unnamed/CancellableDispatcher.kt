/*
 * Declares a dispatched task that adds no members to DispatchedTaskBase.
 */
package unnamed

class CancellableDispatcher : DispatchedTaskBase() {

}
