/*
 * A NoSuchElementException subtype that carries only a nullable message.
 */
package unnamed

import java.util.NoSuchElementException

class ElementNotFoundException(message: String?) : NoSuchElementException(message)
