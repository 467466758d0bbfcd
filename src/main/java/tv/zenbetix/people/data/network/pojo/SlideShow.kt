/*
 * Slideshow payload with required id and published value, nullable title, and "items" defaulting
 * to empty.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideShow(
    val id: String,
    val published: Long,
    val title: String? = null,
    @Json(name = "items")
    val slideshowItems: List<SlideShowItem>? = emptyList()
)
