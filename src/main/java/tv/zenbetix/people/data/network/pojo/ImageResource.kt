/*
 * Moshi JSON model of one image, where a missing height or width becomes zero.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageResource(
  val height: Int = 0,
  val width: Int = 0,
  val url: String,
  val title: String? = null
)
