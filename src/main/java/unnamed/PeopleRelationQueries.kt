package unnamed

import com.squareup.sqldelight.Transacter

interface PeopleRelationQueries: Transacter {
    fun insertRelation(parent_people_id: String, people_id: String)

    /**
     * Moves every relation of [oldId], on either side, to [newId].
     */
    fun replacePeopleId(newId: String, oldId: String)
}
