/*
 * Callback contract for text messages and a separate completion notification.
 */
package unnamed

interface MessageListener {
    fun onMessage(message: String)
    fun onComplete()
}
