package tv.zenbetix.witness.mediarithmics.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * With zipCode null, Gson writes this location as an empty object.
 */
data class NetworkLocation(
        // Details about the user's location (e.g: Zip Code)
        @SerializedName("\$zip_code")
        var zipCode: String?
)
