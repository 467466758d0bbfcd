/*
 * Holds two named marker symbols, each a single shared instance.
 */
package unnamed

internal object ChannelSentinels {
    @JvmField
    val removedTask = Symbol("REMOVED_TASK")
    @JvmField
    val closedEmpty = Symbol("CLOSED_EMPTY")
}
