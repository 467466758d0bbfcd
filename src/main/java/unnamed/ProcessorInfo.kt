package unnamed

/**
 * Read once when the object loads; later changes in processor count are not reflected.
 */
object ProcessorInfo {

    // Number of processors available to the runtime
    @JvmField
    val processorCount: Int = Runtime.getRuntime().availableProcessors()
}
