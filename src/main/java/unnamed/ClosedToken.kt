package unnamed

/**
 * A job state that is not final yet: whether the job is active, and the handler list the state
 * holds, if any.
 */
interface ClosedToken {
    val isActive: Boolean
    val list: ClosedSentinel?
}
