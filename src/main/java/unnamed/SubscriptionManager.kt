package unnamed

/**
 * The page views in progress: one is started when its page shows and released when the page
 * goes away.
 */
class SubscriptionManager {

    val active: MutableList<Subscription> = mutableListOf()

    @Synchronized
    fun start(subscription: Subscription) {
        active.add(subscription)
    }

    @Synchronized
    fun release(subscription: Subscription) {
        active.remove(subscription)
    }

    companion object {
        private val instance = SubscriptionManager()

        @JvmStatic
        fun getInstance(): SubscriptionManager = instance
    }
}
