/*
 * An IllegalStateException subtype with a message, which callers can catch separately.
 */
package unnamed

class ScreenStateException(message: String) : IllegalStateException(message) {
}
