package unnamed

/**
 * Always reports itself as active and returns itself as its own list.
 */
class ClosedSentinel : SentinelNode(), ClosedToken {

    override fun toString(): String = super.toString()

    override val isActive: Boolean get() = true

    override val list: ClosedSentinel get() = this
}
