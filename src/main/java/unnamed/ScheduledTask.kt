package unnamed

/**
 * A task submitted at [timestamp]; [controls] is released once the task has run.
 */
abstract class ScheduledTask(
    @JvmField val timestamp: Long,
    @JvmField val controls: PlayerControls
) : Runnable {
    constructor() : this(0L, NonBlockingControls)
}
