/*
 * Adapts a Kotlin lambda to Runnable by invoking it each time run is called.
 */
package unnamed

internal class InvokeRunnable(
    private val action: () -> Unit
) : Runnable {

    override fun run() {
        action.invoke()
    }
}
