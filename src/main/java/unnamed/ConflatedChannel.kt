/*
 * A channel that buffers at most one element, with a ReentrantLock guarding the single value slot.
 * A send first tries to hand the element straight to a waiting receiver; otherwise it overwrites
 * the slot, so only the newest unconsumed element survives. Polling empties the slot back to the
 * EMPTY marker. Whenever a stored element is replaced or cleared, the undelivered-element callback
 * runs on the old element.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class ConflatedChannel<E>(
    onUndeliveredElement: kotlin.jvm.functions.Function1<E, kotlin.Unit>?
) : AbstractChannel<E>(onUndeliveredElement) {
    val lock = ReentrantLock()

    /**
     * Holds ChannelSymbols.EMPTY when nothing is buffered; isEmpty and pollInternal compare
     * against it by identity.
     */
    var value: Any? = ChannelSymbols.EMPTY

    override fun describe(): String = "(value=$value)"

    final override val isBufferAlwaysEmpty: Boolean get() = false

    final override val isBufferAlwaysFull: Boolean get() = false

    final override val isBufferFull: Boolean get() = false

    final override val isEmpty: Boolean get() = value === ChannelSymbols.EMPTY

    override fun offerInternal(element: E): Any {
        // the receiver that accepted the element is completed outside the lock
        val resumed = lock.withLock {

            closedForSend?.let { return it }

            // Receivers can only be waiting while nothing is buffered, so they are tried only on
            // EMPTY. A closed marker ends the send, and a receiver whose trySend returns null is
            // skipped in favour of the next one.
            if (value === ChannelSymbols.EMPTY) {
                while (true) {
                    val receive = takeReceiver() ?: break
                    if (receive is ClosedChannelSend<*>) return receive
                    val token = receive.trySend(element, null)
                    if (token != null) {
                        return@withLock receive
                    }
                }
            }

            // No receiver accepted the element, so it overwrites the slot, and any exception from
            // the callback on the replaced element is thrown.
            updateValue(element)?.let { throw it }
            return ChannelSymbols.OK
        }
        // The accepting receiver is completed after the lock is released, so its resumption never
        // runs while the lock is held.
        resumed.completeCoroutine(element)
        return resumed.effect()
    }

    override fun enqueueReceive(receive: ChannelReceiver<E>): Boolean = lock.withLock {
        super.enqueueReceive(receive)
    }

    /**
     * Clears the slot under the lock, but throws the callback's exception only after the base
     * cancellation has finished.
     */
    override fun cancelInternal(wasClosed: Boolean) {
        val result = lock.withLock {
            updateValue(ChannelSymbols.EMPTY)
        }
        super.cancelInternal(wasClosed)
        result?.let { throw it }
    }

    override val pollInternal: Any?
        get() {
            lock.withLock {
                val value = this.value
                // With an empty slot, a closed channel reports its close token; otherwise NULL
                // signals that nothing is available.
                if (value === ChannelSymbols.EMPTY) return closedForSend ?: ChannelSymbols.NULL
                this.value = ChannelSymbols.EMPTY
                return value
            }
        }

    fun updateValue(
        value: Any?
    ): ApplicationException? {
        var result: ApplicationException? = null
        val old = this.value
        if (old !== ChannelSymbols.EMPTY) {
            val onUndeliveredElement = onUndeliveredElement
            if (onUndeliveredElement != null) {
                result = CoroutineUtils.callUndeliveredElement(onUndeliveredElement, old)
            }
        }
        this.value = value
        return result
    }

}
