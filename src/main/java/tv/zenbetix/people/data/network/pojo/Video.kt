/*
 * Video description read by Moshi; every property has a default, and the embed, contentUrl and
 * embedUrl keys fill the renamed properties.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Video(
    val title: String? = null,
    val picture: Cover? = null,
    @Json(name = "embed") val htmlVideo: String? = null,
    @Json(name = "contentUrl") val directUrl: String? = null,
    @Json(name = "embedUrl") val htmlUrl: String? = null,
    val duration: Int = 0,
    val providerId: String? = null,
    val provider: String? = null,
)
