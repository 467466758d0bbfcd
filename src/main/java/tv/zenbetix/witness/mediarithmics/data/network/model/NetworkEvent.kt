package tv.zenbetix.witness.mediarithmics.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The backslash keeps Kotlin from templating, so keys start with a literal dollar sign.
 */
data class NetworkEvent(
        // Timestamp of the event
        @SerializedName("\$ts")
        var timestamp: Long,
        // event name
        @SerializedName("\$event_name")
        var eventName: String,
        // properties event
        @SerializedName("\$properties")
        var properties: NetworkProperty?
)
