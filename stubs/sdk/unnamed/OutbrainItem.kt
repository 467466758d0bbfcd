// A stand-in for the Outbrain SDK's smart feed item, not the real SDK, which is not served here:
// one block of the feed (its layout type, the request it came from, its recommendations and the
// widget settings) as the app binds, saves and restores it. The stand-in fetches none.
package unnamed

import org.json.JSONObject

class OutbrainItem(
    val type: Type,
    val requestId: String?,
    val recommendations: ArrayList<OutbrainRecommendation>,
    val singleRecommendation: OutbrainRecommendation? = null,
    val widgetId: String? = null,
    val widgetIndex: String? = null,
    val widgetTitle: String? = null,
    val headerText: String? = null,
    val abTestValue: String? = null,
    val displayType: String? = null,
    val videoUrl: String? = null,
    val isCustomUi: Boolean = false,
    val isRtl: Boolean = false,
    val settings: OutbrainMetadata? = null,
    val source: Source = Source(Branding(null, null, Image(null))),
    val sizeParams: Map<String, Int> = emptyMap(),
    val responseRequest: ResponseRequest = ResponseRequest(JSONObject())
) {
    // the widget's key: the counts of carousel cells are set by it
    val key: String get() = widgetId + "_" + widgetIndex
    val info: Info get() = Info(requestId)
    val recommendation: OutbrainRecommendation get() = singleRecommendation ?: recommendations[0]

    class Info(val id: String?)
    class Source(val branding: Branding)
    class Branding(val title: String?, val description: String?, val image: Image)
    class Image(val url: String?)
    class ResponseRequest(val json: JSONObject)

    // the switch in the news detail adapter goes by ordinal: keep this order
    enum class Type {
        HEADER,
        SINGLE_ITEM,
        CAROUSEL,
        BRANDED_CAROUSEL,
        GRID_TWO_ITEMS_IN_LINE,
        GRID_THREE_ITEMS_IN_LINE,
        IN_WIDGET_VIDEO_ITEM,
        UNKNOWN,
        STRIP_THUMBNAIL,
        GRID_TWO_ITEMS_IN_LINE_WITH_VIDEO,
        BRANDED_APP_INSTALL
    }
}
