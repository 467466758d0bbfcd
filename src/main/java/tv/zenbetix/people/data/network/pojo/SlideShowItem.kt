/*
 * One slideshow entry: required id, optional title, a Cover from "image" and a URL from
 * "image_url".
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideShowItem(
    val id: String,
    val title: String? = null,
    @Json(name = "image")
    val picture: Cover? = null,
    @Json(name = "image_url")
    val imageUrl: String? = null
)
