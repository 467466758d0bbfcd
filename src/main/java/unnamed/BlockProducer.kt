package unnamed

import kotlin.coroutines.CoroutineContext

open class BlockProducer<T>(
    @JvmField val block: suspend wcb<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: mcb
) : ChannelFlowBase<T>(context, capacity, onBufferOverflow) {

    /**
     * Puts the block before the base description in the text form.
     */
    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
