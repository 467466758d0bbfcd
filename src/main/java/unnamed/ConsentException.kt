package unnamed

/**
 * A failure of the consent flow: the consent data could not be read or written.
 */
class ConsentException(cause: Throwable?, message: String) : Exception(message, cause)
