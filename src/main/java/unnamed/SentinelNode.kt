package unnamed

/**
 * Marks the list head. It reports itself not removable, and remove always throws.
 */
open class SentinelNode : ListNode() {
    override val isRemovable: Boolean get() = false
    final override fun remove(): Boolean = throw IllegalStateException("head cannot be removed")
}
