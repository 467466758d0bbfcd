/*
 * Runs the link queries on a SQLDelight driver. The two writes change db_slideshow_link and then
 * notify the queries registered in associatedNewsIdQueries. Both read queries register in that
 * same list, so each live read re-runs after any insert or delete. selectByNewsId joins each link
 * to its news row, selectAssociatedNewsIds reads the ids alone, and both order by the link's id.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class SlideshowLinkQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), SlideshowLinkQueries {
  /**
   * Listeners of live queries; iterating while notifying works on a snapshot, so queries may
   * register or leave meanwhile.
   */
  val associatedNewsIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertSlideshowLink(news_with_slideshow_id: String, associated_news_with_slideshow_id: String) {
    // OR IGNORE makes SQLite skip a row that breaks a table constraint instead of failing.
    driver.execute(-1_764_390_615, """
        |INSERT OR IGNORE INTO db_slideshow_link(news_with_slideshow_id, associated_news_with_slideshow_id) VALUES(?,?)
        """.trimMargin(), 2) {
      bindString(1, news_with_slideshow_id)
      bindString(2, associated_news_with_slideshow_id)
    }
    notifyQueries(-1_764_390_615) { associatedNewsIdQueries }
  }

  override fun deleteSlideshowLinksExcept(news_with_slideshow_id: String, associated_news_with_slideshow_id: Collection<String>) {
    // Keeps the links to the given news and drops the other links of news_with_slideshow_id.
    val idIndexes = createArguments(associated_news_with_slideshow_id.size)
    // The SQL text changes with the number of kept ids, so no statement identifier is passed. For
    // two kept ids the list reads (?, ?), and the values bind at 2 and 3, after the news id at 1.
    driver.execute(null, """DELETE FROM db_slideshow_link WHERE news_with_slideshow_id = ? AND associated_news_with_slideshow_id NOT IN $idIndexes""",
        associated_news_with_slideshow_id.size + 1) {
      bindString(1, news_with_slideshow_id)
      associated_news_with_slideshow_id.forEachIndexed { index, value ->
        bindString(index + 2, value)
      }
    }
    notifyQueries(872_331_019) { associatedNewsIdQueries }
  }

  override fun selectAssociatedNewsIds(news_with_slideshow_id: String): Query<String> =
      AssociatedNewsIdQuery(news_with_slideshow_id) { cursor -> cursor.getString(0)!! }

  /**
   * Position is the link row's id from column 6, so it rises with insertion order rather than
   * counting from zero. Width, height and position are read as longs and narrowed to Int.
   */
  override fun <T : Any> selectByNewsId(news_with_slideshow_id: String, mapper: (
    apiId: String,
    title: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    position: Int
  ) -> T): Query<T> = AssociatedNewsQuery(news_with_slideshow_id) { cursor ->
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

  inner class AssociatedNewsQuery<out T : Any>(
    private val news_with_slideshow_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(associatedNewsIdQueries, mapper) {
    /**
     * The inner join leaves out links whose news id has no row in news.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT news.apiId, news.title, news.imageUrl, news.imageUrlTemplate, news.width, news.height, db_slideshow_link.id
        |FROM db_slideshow_link JOIN news ON news.apiId = db_slideshow_link.associated_news_with_slideshow_id
        |WHERE db_slideshow_link.news_with_slideshow_id = ? ORDER BY db_slideshow_link.id ASC""".trimMargin(), 1) {
      bindString(1, news_with_slideshow_id)
    }

    override fun toString(): String = "SlideshowLink.sq:selectByNewsId"
  }

  inner class AssociatedNewsIdQuery<out T : Any>(
    private val news_with_slideshow_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(associatedNewsIdQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_262_040_877,
        """SELECT associated_news_with_slideshow_id FROM db_slideshow_link WHERE news_with_slideshow_id = ? ORDER BY id ASC""", 1) {
      bindString(1, news_with_slideshow_id)
    }

    override fun toString(): String = "SlideshowLink.sq:selectAssociatedNewsIds"
  }
}
