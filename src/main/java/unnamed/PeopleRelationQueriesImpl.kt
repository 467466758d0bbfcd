package unnamed

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class PeopleRelationQueriesImpl(
    private val database: NewsDatabase,
    private val driver: SqlDriver
) : TransacterImpl(driver),  PeopleRelationQueries {
    override fun insertRelation(parent_people_id: String, people_id: String) {
        // The number identifies this statement, and notifyQueries below uses the same value.
        driver.execute(
            -853392358,
            "INSERT OR IGNORE INTO people_to_people(parent_people_id, people_id) VALUES(?,?)",
            2
        ) {
            bindString(1, parent_people_id)
            bindString(2, people_id)
        }
        // Listeners are notified after every call, even when INSERT OR IGNORE changed nothing.
        notifyQueries(-853392358) { database.peopleQueries.run { relationshipToFavoriteQueries + parentRelationshipQueries } }
    }

    /**
     * Matches with OR, so one call can remove many rows.
     */
    override fun deleteRelation(parent_people_id: String, people_id: String) {
        driver.execute(
            1_597_356_603,
            "DELETE FROM people_to_people WHERE parent_people_id = ? OR people_id = ?",
            2
        ) {
            bindString(1, parent_people_id)
            bindString(2, people_id)
        }
        notifyQueries(1_597_356_603) { database.peopleQueries.run { relationshipToFavoriteQueries + parentRelationshipQueries } }
    }
}
