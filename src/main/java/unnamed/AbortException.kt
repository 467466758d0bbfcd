/*
 * Declares a message-less IOException subtype that callers can throw and catch by its own type.
 */
package unnamed

import java.io.IOException

class AbortException : IOException()
