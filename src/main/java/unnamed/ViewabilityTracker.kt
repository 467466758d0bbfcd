package unnamed

/**
 * The smart feed's viewability keys: a block's request key is registered as the block is bound,
 * with the time it was first seen; the cards of that block report their viewability under it.
 * Callers lock on the instance.
 */
class ViewabilityTracker private constructor() {

    private val registered = HashMap<String, Long>()

    // the first registration of a key keeps its time
    fun register(key: String) {
        if (!registered.containsKey(key)) registered[key] = System.currentTimeMillis()
    }

    fun registeredAt(key: String): Long? = registered[key]

    companion object {
        private val instance = ViewabilityTracker()

        @JvmStatic
        fun getInstance(): ViewabilityTracker = instance
    }
}
