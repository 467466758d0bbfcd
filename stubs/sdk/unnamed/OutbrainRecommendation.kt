// A stand-in for the Outbrain SDK's recommendation, not the real SDK, which is not served here:
// one recommended article as the smart feed hands it over (the app binds it into a card, saves
// and restores it).
package unnamed

import java.io.Serializable

interface OutbrainRecommendation : Serializable {
    val position: String?
    val content: String?
    val sourceName: String?
    val thumbnailUrl: String?
    val url: String?
    val isPaid: Boolean
}
