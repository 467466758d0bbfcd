/*
 * Runs raw SQL on the people_rate table through the SqlDriver. After each write it notifies the
 * top-rated queries, so their observers re-query.
 */
package unnamed

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

class RateDaoImpl(
        private val database: NewsDatabase,
        private val driver: SqlDriver
) : TransacterImpl(driver), RateDao {
    override fun insertRate(id: String, position: Int) {
        // A row that conflicts on a unique key is replaced by INSERT OR REPLACE instead of making
        // the insert fail.
        driver.execute(-766724049, "INSERT OR REPLACE INTO people_rate(id, position) VALUES (?,?)", 2) {
            bindString(1, id)
            bindLong(2, position.toLong())
        }
        notifyQueries(-766724049) { database.peopleQueries.topRatedQueries }
    }

    override fun clearRates() {
        driver.execute(-156684110, "DELETE FROM people_rate", 0)
        notifyQueries(-156684110) { database.peopleQueries.topRatedQueries }
    }
}
