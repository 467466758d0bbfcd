/*
 * Moshi JSON model of a cover image, with a required original and URL template and optional text
 * fields.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cover(
  val title: String? = null,
  val original: ImageResource,
  val urlTemplate: String,
  val caption: String? = null,
  val copyright: String?
)
