/*
 * Holds the optional screen and event details of one NetworkEvent; its keys lack the $ prefix the
 * other models use.
 */
package tv.zenbetix.witness.mediarithmics.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkProperty(
        // Screen name
        @SerializedName("screen_name")
        var screenName: String?,
        // screen title
        @SerializedName("screen_title")
        var screenTitle: String?,
        // event action
        @SerializedName("event_action")
        var eventAction: String?,
        // event category
        @SerializedName("event_category")
        var eventCategory: String?,
        // event label
        @SerializedName("event_label")
        var eventLabel: String?
) {
    /**
     * Screen-view shortcut: the three event fields stay null, and a default Gson leaves null
     * fields out of the JSON.
     */
    constructor(screenName: String?, screenTitle: String?) : this(screenName, screenTitle, null, null, null)
}
