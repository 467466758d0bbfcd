/*
 * Holds video and image lists read from JSON, each defaulting to empty when its key is absent.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Media(
    val videos: List<Video>? = emptyList(),
    @Json(name = "images") val imageResources: List<Cover>? = emptyList(),
)
