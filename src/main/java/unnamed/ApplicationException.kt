/*
 * An unchecked exception that carries an optional message and an optional cause, both nullable.
 */
package unnamed

class ApplicationException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
