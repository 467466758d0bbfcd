/*
 * Moshi JSON wrapper that nests one Resource object under the key resource.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InnerResource(val resource: Resource)
