package unnamed

internal object ChannelSentinels {
    @JvmField
    val removedTask = leb("REMOVED_TASK")
    @JvmField
    val closedEmpty = leb("CLOSED_EMPTY")
}
