/*
 * Callback contract that receives a NewsVideo event through dispatchEvent.
 */
package unnamed

interface EventListener {

    fun dispatchEvent(event: NewsVideo)

}
