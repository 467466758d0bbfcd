/*
 * Extends Error, not Exception, so catch blocks for Exception do not catch it.
 */
package unnamed

class InvalidStateError(message: String) : Error(message)
