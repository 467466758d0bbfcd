package unnamed

import com.outbrain.OBSDK.Viewability.OBCardView

/**
 * Viewability of the smart feed's cards: a card tracks its recommendation under the key its
 * request was registered with in [ViewabilityTracker]; a card of a request not registered is not
 * tracked. pageType names the page the feed is on (the stand-in SDK keeps no page).
 */
object OutbrainViewabilityHelper {

    @JvmStatic
    fun trackView(cardView: OBCardView, requestId: String?, position: String?, pageType: String?) {
        val key = String.format("VIEWABLITY_KEY_REQUEST_ID_%s", requestId)
        val tracker = ViewabilityTracker.getInstance()
        val registered = synchronized(tracker) { tracker.registeredAt(key) != null }
        if (!registered) return
        cardView.trackViewability(key, position)
    }
}
