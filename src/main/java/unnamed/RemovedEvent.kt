package unnamed

class Removed(@JvmField val payload: RemovePayload) {
    /**
     * Wraps the payload's own text form, as Removed[...].
     */
    override fun toString(): String = "Removed[$payload]"
}
