package unnamed

object JobStates {
    /**
     * The state of an active job with no handler yet.
     */
    @JvmField
    val EMPTY: ClosedToken = object : ClosedToken {
        override val isActive: Boolean get() = true
        override val list: ClosedSentinel? get() = null
        override fun toString(): String = "Empty{Active}"
    }
}
