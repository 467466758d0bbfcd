/*
 * Wraps the email hash that NetworkActivity sends under $email_hash.
 */
package tv.zenbetix.witness.mediarithmics.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkEmail(
        // Hash user email
        @SerializedName("\$hash")
        var hash: String?
)
