/*
 * Abstract base that joins BaseDelegate's implementation with the DelegateContract interface.
 */
package unnamed

abstract class AbstractDelegate : BaseDelegate(), DelegateContract
