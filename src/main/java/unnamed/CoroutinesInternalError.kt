package unnamed

/**
 * A failure inside the coroutine machinery itself, not in user code.
 */
class CoroutinesInternalError(message: String, cause: Throwable) : Error(message, cause)
