package tv.zenbetix.people.data.network.pojo

import unnamed.eha
import unnamed.gha

/**
 * Relation to another person.
 *
 * @property people
 * Person referenced.
 */
@gha(generateAdapter = true)
internal data class Relationship(
    @eha(name = "person") val people: People
)
