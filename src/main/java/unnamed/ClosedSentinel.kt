package unnamed

/**
 * Always reports itself as closed and returns itself as its own self.
 */
class ClosedSentinel : SentinelNode(), ClosedToken {

    override fun toString(): String = super.toString()

    override fun isClosed() = true

    override fun getSelf(): ClosedSentinel = this
}
