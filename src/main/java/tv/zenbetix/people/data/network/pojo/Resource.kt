package tv.zenbetix.people.data.network.pojo

import java.time.OffsetDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Resource reference.
 *
 * @property id
 * Resource ID.
 * @property publishDate
 * Resource publication date.
 * @property modificationDate
 * Resource modification date.
 * @property url
 * Resource URL.
 * @property path
 * Resource path.
 * @property href
 * Resource link.
 * @property actions
 * Available actions on resource.
 */
@JsonClass(generateAdapter = true)
data class Resource(
    val id: String,
    @Json(name = "published") val publishDate: OffsetDateTime? = null,
    @Json(name = "modified") val modificationDate: OffsetDateTime? = null,
    val url: String? = null,
    val href: String? = null,
    val path: String? = null,
    val actions: Action? = null
)
