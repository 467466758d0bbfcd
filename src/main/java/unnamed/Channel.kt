/*
 * Channel that both sends and receives with cancellation. DEFAULT_BUFFER comes from a system
 * property, default 64, clamped to 1..Int.MAX_VALUE-1.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

interface Channel<E> : SendChannel<E>, CancellableReceiver<E> {
    companion object COMPANION {
        @JvmField
        val DEFAULT_BUFFER = run {
            val value = java.lang.Long.getLong("kotlinx.coroutines.channels.defaultBuffer", 64L)
                .coerceIn(1L, Int.MAX_VALUE - 1L)
            value.toInt()
        }
    }
}
