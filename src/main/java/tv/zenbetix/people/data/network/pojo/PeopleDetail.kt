/*
 * Holds a person's details: a required resource, optional text fields and dates, and relationships
 * read from the relations key, defaulting to an empty list. The dates need a LocalDate adapter
 * registered with Moshi.
 */
package tv.zenbetix.people.data.network.pojo

import java.time.LocalDate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeopleDetail(
    val jobs: String? = null,
    val country: String? = null,
    val resource: Resource,
    val firstname: String? = null,
    val lastname: String? = null,
    val fullname: String? = null,
    val borned: LocalDate? = null,
    val died: LocalDate? = null,
    val picture: Cover? = null,
    @Json(name = "relations") val relationships: List<Relationship>? = listOf(),
    val biography: String? = null,
)
