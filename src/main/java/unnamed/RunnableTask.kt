/*
 * A scheduled task that wraps a Runnable and releases the player controls once the runnable has
 * run.
 */
package unnamed

class RunnableTask(val runnable: Runnable, timestamp: Long, controls: PlayerControls) : ScheduledTask(timestamp, controls) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            controls.release()
        }
    }

    override fun toString(): String {
        return "Task[" + runnable.javaClass.simpleName + '@' + Integer.toHexString(System.identityHashCode(runnable)) + ", " + timestamp + ", " + controls + ']'
    }
}
