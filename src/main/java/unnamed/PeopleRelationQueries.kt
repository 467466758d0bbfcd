package unnamed

import com.squareup.sqldelight.Transacter

interface PeopleRelationQueries: Transacter {
    fun insertRelation(parent_people_id: String, people_id: String)

    /**
     * Removes every relation where either id matches, not only the pair.
     */
    fun deleteRelation(parent_people_id: String, people_id: String)
}
