/*
 * Runs the SQL for the db_slideshow_item table through a SqlDelight driver: two listenable
 * selects, an insert, an update, a delete and a changes() check. Each select registers in its own
 * listener list, and every write calls notifyQueries with the item and has-items lists so those
 * queries re-run. A null slideshowId is matched with IS rather than =, because = never matches
 * NULL in SQL.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import java.util.concurrent.CopyOnWriteArrayList

class SlideshowItemQueries : TransacterImpl, SlideshowItemModel {
    private val database: NewsDatabase
    private val driver: SqlDriver
    /**
     * These are copy-on-write lists, so a notification can iterate over them while listeners are
     * being added or removed.
     */
    internal val slideshowItemsQueries: MutableList<Query<*>>
    internal val hasItemsQueries: MutableList<Query<*>>
    internal val noChangesQueries: MutableList<Query<*>>
    constructor(database: NewsDatabase, driver: SqlDriver) : super(driver) {
        this.database = database
        this.driver = driver
        this.slideshowItemsQueries = CopyOnWriteArrayList()
        this.hasItemsQueries = CopyOnWriteArrayList()
        this.noChangesQueries = CopyOnWriteArrayList()
    }

    /**
     * Maps the twelve columns of SELECT * by position, so their order must match the table. Column
     * 5 becomes a Boolean by testing for 1, and columns 6, 7, 9 and 10 are narrowed to Int.
     */
    override fun <T : Any> selectSlideshowItems(slideshowId: String?, mapper: (Long, String?, String?, String?, String?, Boolean, Int, Int, String?, Int, Int, String?) -> T): Query<T> = SlideshowItemsQuery(slideshowId) { cursor ->
        mapper(cursor.getLong(0)!!, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getLong(5)!! == 1L, cursor.getLong(6)!!.toInt(), cursor.getLong(7)!!.toInt(), cursor.getString(8), cursor.getLong(9)!!.toInt(), cursor.getLong(10)!!.toInt(), cursor.getString(11))
    }

    /**
     * SQLite returns COUNT(id) > 0 as 1 or 0, so 1 maps to true.
     */
    override fun hasSlideshowItems(slideshowId: String?): Query<Boolean> = HasItemsQuery(slideshowId) { cursor ->
        cursor.getLong(0)!! == 1L
    }

    override fun insertItem(title: String?, imageUrl: String?, isFromSlideshow: Boolean, position: Int, width: Int, height: Int, imageUrlTemplate: String?, slideshowId: String?, originalId: Int) {
        // OR IGNORE skips rows that would break a constraint without raising an error;
        // isFromSlideshow is stored as 1 or 0, and originalId goes into the hash column.
        driver.execute(103547064, "INSERT OR IGNORE INTO db_slideshow_item(" +
                "title, imageUrl, isFromSlideshow, position, width, height, imageUrlTemplate, " +
                "slideshowId, hash) " +
                "VALUES (?,?,?,?,?,?,?,?,?)", 9) {
            bindString(1, title)
            bindString(2, imageUrl)
            bindLong(3, if (isFromSlideshow) 1L else 0L)
            bindLong(4, position.toLong())
            bindLong(5, width.toLong())
            bindLong(6, height.toLong())
            bindString(7, imageUrlTemplate)
            bindString(8, slideshowId)
            bindLong(9, originalId.toLong())
        }
        notifyQueries(103547064) { database.slideshowItemQueries.slideshowItemsQueries + database.slideshowItemQueries.hasItemsQueries }
    }

    override fun updateItem(title: String?, imageUrl: String?, imageUrlTemplate: String?, width: Int, height: Int, originalId: Int, oldImageUrl: String?, oldOriginalId: Int) {
        // Rewrites the rows found by the old image URL, but only where the stored hash differs
        // from oldOriginalId; parameters 1 to 6 are the new values and parameters 7 and 8 select
        // the rows.
        driver.execute(null, "UPDATE db_slideshow_item SET title = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, " +
                "height = ?, hash = ? " +
                "WHERE imageUrl = ? AND hash != ?", 8) {
            bindString(1, title)
            bindString(2, imageUrl)
            bindString(3, imageUrlTemplate)
            bindLong(4, width.toLong())
            bindLong(5, height.toLong())
            bindLong(6, originalId.toLong())
            bindString(7, oldImageUrl)
            bindLong(8, oldOriginalId.toLong())
        }
        notifyQueries(1791550632) { database.slideshowItemQueries.slideshowItemsQueries + database.slideshowItemQueries.hasItemsQueries }
    }

    override fun deleteItemsExcept(slideshowId: String?, imageUrl: Collection<String>) {
        // createArguments builds the placeholders for the IN clause; with three URLs, for example,
        // the statement takes 4 parameters.
        val imageUrlIndexes = createArguments(imageUrl.size)
        driver.execute(null, "DELETE FROM db_slideshow_item WHERE slideshowId ${ if (slideshowId == null) "IS" else "=" } ? AND imageUrl NOT IN $imageUrlIndexes", imageUrl.size + 1) {
            bindString(1, slideshowId)
            // the image urls follow the slideshow id, starting at parameter 2
            imageUrl.forEachIndexed { index, url ->
                bindString(index + 2, url)
            }
        }
        notifyQueries(541490281) { database.slideshowItemQueries.slideshowItemsQueries + database.slideshowItemQueries.hasItemsQueries }
    }

    /**
     * Reports whether the last write on this connection changed no rows, because changes() == 0
     * yields 1 when nothing changed.
     */
    override fun noChangesQuery(): Query<Boolean> = Query(-1876121550, noChangesQueries, driver, "SlideshowItem.sq", "noChanges", "SELECT changes() == 0") { cursor ->
        cursor.getLong(0)!! == 1L
    }

    inner class SlideshowItemsQuery<out T : Any>(private val slideshowId: String?, mapper: (SqlCursor) -> T) : Query<T>(slideshowItemsQueries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(null, "SELECT * FROM db_slideshow_item WHERE slideshowId ${ if (slideshowId == null) "IS" else "=" } ? ORDER BY position ASC", 1) {
            bindString(1, slideshowId)
        }
        override fun toString(): String = "SlideshowItem.sq:getSlideshowItems"
    }

    inner class HasItemsQuery<out T : Any>(private val slideshowId: String?, mapper: (SqlCursor) -> T) : Query<T>(hasItemsQueries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(null, "SELECT COUNT(id) > 0 FROM db_slideshow_item WHERE slideshowId ${ if (slideshowId == null) "IS" else "=" } ?", 1) {
            bindString(1, slideshowId)
        }
        override fun toString(): String = "SlideshowItem.sq:hasSlideshowItems"
    }
}
