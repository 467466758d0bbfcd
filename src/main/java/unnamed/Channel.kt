package unnamed

interface Channel<E> : ChannelSender<E>, CancellableReceiver<E> {
    companion object COMPANION {
        @JvmField
        val DEFAULT_BUFFER = run {
            // Taken from a system property, default 64, limited to 1 through Int.MAX_VALUE - 1.
            val value = CoroutineUtils.systemProp(
                "kotlinx.coroutines.channels.defaultBuffer",
                64, 1, Int.MAX_VALUE - 1L
            )
            value.toInt()
        }
    }
}
