/*
 * Implements SlideshowDao on top of an SQLDelight driver for the db_slideshow table. A lookup
 * returns a Query that reruns its SQL each time it is executed and registers listeners in the
 * shared queries list. The insert and the hash update each run one statement and then notify that
 * list, so observers of slideshow lookups reload after any write.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import java.util.concurrent.CopyOnWriteArrayList

class SlideshowQueries(
  private val database: NewsDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), SlideshowDao {
  /**
   * Copy-on-write lets listeners be added or removed while a notification is iterating the list.
   */
  internal val queries: MutableList<Query<*>> = CopyOnWriteArrayList()

  private inner class SelectByIdQuery<out T : Any> constructor(
    private val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    // The id is bound to the single placeholder on every execution, so the result always reflects
    // the current table contents.
    override fun execute(): SqlCursor =
        driver.executeQuery(1070627934, """SELECT * FROM db_slideshow WHERE id = ?""", 1) {
      bindString(1, id)
    }

    override fun toString(): String = "Slideshow.sq:selectFromId"
  }

  /**
   * Columns are read by position in table order. The !! reads assume non-null columns and throw if
   * a NULL is stored. The integer columns are read as Long and narrowed to Int.
   */
  override fun <T : Any> selectSlideshowById(id: String, mapper: (
    id: String,
    title: String?,
    url: String,
    websiteUrl: String?,
    timestamp: Long,
    imageUrl: String?,
    width: Int,
    height: Int,
    imageUrlTemplate: String?,
    hash: Int
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor -> mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)!!.toInt(),
      cursor.getString(8),
      cursor.getLong(9)!!.toInt()
  ) }

  override fun insertSlideshow(
    id: String,
    title: String?,
    url: String,
    websiteUrl: String?,
    imageUrl: String?,
    width: Int,
    height: Int,
    imageUrlTemplate: String?,
    hash: Int
  ) {
    // OR IGNORE skips a row that violates a table constraint, such as a duplicate key, without
    // raising an error; timestamp is not written here.
    driver.execute(1523886729, """INSERT OR IGNORE INTO db_slideshow(id, title, url, websiteUrl, imageUrl, width, height, imageUrlTemplate, hash) VALUES (?,?,?,?,?,?,?,?,?)""", 9) {
      bindString(1, id)
      bindString(2, title)
      bindString(3, url)
      bindString(4, websiteUrl)
      bindString(5, imageUrl)
      bindLong(6, width.toLong())
      bindLong(7, height.toLong())
      bindString(8, imageUrlTemplate)
      bindLong(9, hash.toLong())
    }
    // Notification runs even when the insert was ignored, so listeners may reload unchanged data.
    notifyQueries(1523886729) { database.slideshowQueries.queries }
  }

  override fun updateSlideshowHash(
    url: String,
    websiteUrl: String?,
    newHash: Int,
    id: String,
    oldHash: Int
  ) {
    // The row is only rewritten when its stored hash differs from oldHash: stored 7 with oldHash 5
    // updates it, while stored 5 with oldHash 5 leaves it untouched.
    driver.execute(-84705535, """UPDATE db_slideshow SET url = ?, websiteUrl = ?, hash = ? WHERE id = ? AND hash != ?""", 5) {
      bindString(1, url)
      bindString(2, websiteUrl)
      bindLong(3, newHash.toLong())
      bindString(4, id)
      bindLong(5, oldHash.toLong())
    }
    notifyQueries(-84705535) { database.slideshowQueries.queries }
  }
}
