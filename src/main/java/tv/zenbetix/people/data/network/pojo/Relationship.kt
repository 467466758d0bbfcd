package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Relation to another person.
 *
 * @property people
 * Person referenced.
 */
@JsonClass(generateAdapter = true)
data class Relationship(
    @Json(name = "person") val people: People
)
