/*
 * Runs the news_ordering statements on a SqlDriver and keeps two lists of live queries, one for
 * ordered page reads and one for counts. Every write runs its SQL and then notifies both lists, so
 * an observer of either query re-reads after an insert, move or delete. Both reads join news to
 * news_ordering on the API id, so an ordering row whose news is not stored shows up in neither the
 * page nor the count.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class NewsOrderingQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsOrderingQueries {
  /**
   * Holds the OrderedNewsQuery instances being listened to. A copy-on-write list lets listeners
   * come and go while a notification walks the list.
   */
  val orderedNewsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val countOrderedNewsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertOrdering(position: Int, newsApiId: String, contentType: Int) {
    // UNIQUE(newsApiId): a news item holds one place; saving it again moves it.
    driver.execute(-990_514_372,
        """INSERT OR REPLACE INTO news_ordering(position, newsApiId, contentType) VALUES(?,?,?)""", 3) {
      bindLong(1, position.toLong())
      bindString(2, newsApiId)
      bindLong(3, contentType.toLong())
    }
    // The notification is sent even when no row changed, so observers re-query on every call.
    notifyQueries(-990_514_372) { orderedNewsQueries + countOrderedNewsQueries }
  }

  override fun updateOrder(pageType: Long, newsApiId: String, position: Long) {
    driver.execute(-990_514_373,
        """UPDATE news_ordering SET position = ? WHERE contentType = ? AND newsApiId = ?""", 3) {
      bindLong(1, position)
      bindLong(2, pageType)
      bindString(3, newsApiId)
    }
    notifyQueries(-990_514_373) { orderedNewsQueries + countOrderedNewsQueries }
  }

  override fun deleteOrdering(contentType: Int) {
    driver.execute(1_570_226_431, """DELETE FROM news_ordering WHERE contentType = ?""", 1) {
      bindLong(1, contentType.toLong())
    }
    notifyQueries(1_570_226_431) { orderedNewsQueries + countOrderedNewsQueries }
  }

  override fun deleteNewsOrdering(contentType: Int, newsApiId: String) {
    // Removes one news from one content type's order without renumbering the others. Removing the
    // news at position 3 of 1 to 5 leaves positions 1, 2, 4 and 5.
    driver.execute(-1_133_780_205, """DELETE FROM news_ordering WHERE contentType = ? AND newsApiId = ?""", 2) {
      bindLong(1, contentType.toLong())
      bindString(2, newsApiId)
    }
    notifyQueries(-1_133_780_205) { orderedNewsQueries + countOrderedNewsQueries }
  }

  override fun <T : Any> selectOrderedNews(contentType: Int, limit: Long, offset: Long, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    path: String?,
    url: String,
    publicationDate: Long,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    category: String?,
    videoId: String?
  ) -> T): Query<T> =
      OrderedNewsQuery(contentType, limit, offset) { cursor -> newsItemMapper(cursor, mapper) }

  /**
   * COUNT always returns one row, so the non-null read of column 0 holds even for an empty content
   * type, which counts 0.
   */
  override fun countOrderedNews(contentType: Int): Query<Long> = CountOrderedNewsQuery(contentType) { cursor ->
    cursor.getLong(0)!!
  }

  inner class OrderedNewsQuery<out T : Any>(
    private val contentType: Int,
    private val limit: Long,
    private val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(orderedNewsQueries, mapper) {
    /**
     * Runs again whenever the query is notified, with the same bound values: limit 10 with offset
     * 0 returns the ten news with the lowest positions.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1_013_806_120, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN news_ordering ON news.apiId = news_ordering.newsApiId
    |WHERE news_ordering.contentType = ?
    |ORDER BY news_ordering.position ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      bindLong(1, contentType.toLong())
      bindLong(2, limit)
      bindLong(3, offset)
    }

    override fun toString(): String = "NewsOrdering.sq:selectOrderedNews"
  }

  inner class CountOrderedNewsQuery<out T : Any>(
    private val contentType: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(countOrderedNewsQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(697_004_482, """
    |SELECT COUNT(news.id)
    |FROM news
    |JOIN news_ordering ON news.apiId = news_ordering.newsApiId
    |WHERE news_ordering.contentType = ?
    """.trimMargin(), 1) {
      bindLong(1, contentType.toLong())
    }

    override fun toString(): String = "NewsOrdering.sq:countOrderedNews"
  }
}
