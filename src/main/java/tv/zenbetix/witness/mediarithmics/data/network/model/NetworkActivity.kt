package tv.zenbetix.witness.mediarithmics.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * isConnected, accountType and isPremium lack SerializedName, so Gson writes them under their
 * field names without a dollar prefix. The default Gson used here omits null fields, so absent
 * optional details are simply left out.
 */
data class NetworkActivity(
        // Timestamp of the activity
        @SerializedName("\$ts")
        var timestamp: Long,
        // Activity type
        @SerializedName("\$type")
        var type: String,
        // Identifier of the app, or more generally the activity source, that sent the activity
        @SerializedName("\$app_id")
        var appId: String,
        // Type of device that the user is using
        @SerializedName("\$device")
        var device: String,
        // User agent identifier
        @SerializedName("\$user_agent_id")
        var userAgent: String,
        // Session status
        @SerializedName("\$session_status")
        var sessionStatus: String?,
        // Details about the user's location
        @SerializedName("\$location")
        var location: NetworkLocation?,
        // Details about the user's email
        @SerializedName("\$email_hash")
        var emailHash: NetworkEmail?,
        // Details if the user is connected
        var isConnected: Boolean,
        // Details about the user's account type
        var accountType: String?,
        // Details if the user is premium
        var isPremium: Boolean,
        // user event
        @SerializedName("\$events")
        var events: List<NetworkEvent>?
)
