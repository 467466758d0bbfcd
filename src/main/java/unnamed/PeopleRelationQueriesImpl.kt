/*
 * Runs SQL on the people_to_people table through the driver, then signals the people queries that
 * read relations to re-run. insertRelation adds one parent and child pair and skips a duplicate.
 * replacePeopleId rewrites the old id on the parent side and then on the child side.
 */
package unnamed

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class PeopleRelationQueriesImpl(
    private val database: NewsDatabase,
    private val driver: SqlDriver
) : TransacterImpl(driver),  PeopleRelationQueries {
    override fun insertRelation(parent_people_id: String, people_id: String) {
        driver.execute(
            -853392358,
            "INSERT OR IGNORE INTO people_to_people(parent_people_id, people_id) VALUES(?,?)",
            2
        ) {
            bindString(1, parent_people_id)
            bindString(2, people_id)
        }
        // Listeners of relationshipToFavoriteQueries and parentRelationshipQueries are notified,
        // so observers of those relation reads refresh.
        notifyQueries(-853392358) { database.peopleQueries.run { relationshipToFavoriteQueries + parentRelationshipQueries } }
    }

    /**
     * Both sides of the relations; a relation the new id already has is kept once (OR REPLACE).
     */
    override fun replacePeopleId(newId: String, oldId: String) {
        // Runs before the child-side update, so a row (A, A) becomes (D, D) across both statements
        // when A is replaced by D.
        driver.execute(1_597_356_603, "UPDATE OR REPLACE people_to_people SET parent_people_id = ? WHERE parent_people_id = ?", 2) {
            bindString(1, newId)
            bindString(2, oldId)
        }
        driver.execute(1_597_356_604, "UPDATE OR REPLACE people_to_people SET people_id = ? WHERE people_id = ?", 2) {
            bindString(1, newId)
            bindString(2, oldId)
        }
        // A single notification follows both updates, under the first statement's identifier.
        notifyQueries(1_597_356_603) { database.peopleQueries.run { relationshipToFavoriteQueries + parentRelationshipQueries } }
    }
}
