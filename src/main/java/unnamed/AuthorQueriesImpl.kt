/*
 * Stores and looks up authors through the SQLDelight driver. insertAuthor writes seven bound
 * values, replacing any row that clashes on a unique key, then notifies the queries in
 * authorQueries so they re-run. selectAuthor returns an AuthorQuery that reads rows by id and
 * passes each one through the caller's mapper.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class AuthorQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), AuthorQueries {
  /**
   * AuthorQuery instances attach to this list, and because it is copy-on-write, notifyQueries can
   * walk it while queries are added or removed.
   */
  val authorQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertAuthor(
    id: String,
    fullname: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int
  ) {
    driver.execute(-281_550_117, """
        |INSERT OR REPLACE INTO author(id, fullname, imageUrl, imageUrlTemplate, width, height, hash) VALUES(?,?,?,?,?,?,?)
        """.trimMargin(), 7) {
      bindString(1, id)
      bindString(2, fullname)
      bindString(3, imageUrl)
      bindString(4, imageUrlTemplate)
      // Ints are bound as longs.
      bindLong(5, width.toLong())
      bindLong(6, height.toLong())
      bindLong(7, hash.toLong())
    }
    notifyQueries(-281_550_117) { authorQueries }
  }

  /**
   * Columns are read by position, 0 to 6, matching the SELECT * order, and a NULL in id, width,
   * height or hash throws at the !!.
   */
  override fun <T : Any> selectAuthor(id: String, mapper: (
    id: String,
    fullname: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int
  ) -> T): Query<T> = AuthorQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt(),
      cursor.getLong(6)!!.toInt()
    )
  }

  inner class AuthorQuery<out T : Any>(
    private val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(authorQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1_643_208_760,
        """SELECT * FROM author WHERE id = ?""", 1) {
      bindString(1, id)
    }

    override fun toString(): String = "Author.sq:selectAuthor"
  }
}
