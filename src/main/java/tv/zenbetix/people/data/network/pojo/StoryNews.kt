/*
 * Story news item read by Moshi; the JSON key coverImage fills cover, which stays null when
 * absent.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoryNews(
    val resource: Resource,
    val title: String?,
    val titleSeo: String?,
    @Json(name = "coverImage") val cover: Cover? = null
)
