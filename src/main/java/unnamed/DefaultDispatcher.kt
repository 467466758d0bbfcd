package unnamed

/**
 * A single shared instance. close always throws so no caller can shut it down for everyone.
 */
object ioDispatcher : CoroutineDispatcher2() {

    // I/O dispatcher limited to max(64, processor count) threads unless the system property overrides it
    @JvmField
    val DefaultDispatcher: hab = BoundedDispatcher(
        this,
        CoroutineUtils.systemProp("kotlinx.coroutines.io.parallelism", ProcessorInfo.cpuCount.coerceAtLeast(64)),
        "Dispatchers.IO",
        1
    )

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
