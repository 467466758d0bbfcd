/*
 * Runs the news-to-news link SQL on a SqlDriver. Each write notifies every live query in
 * relatedNewsQueries, so related-news lists re-run after any link change. The read joins news on
 * apiId, so only linked news that are already stored in news come back.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class NewsToNewsQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsToNewsQueries {
  /**
   * Shared by every RelatedNewsQuery, whatever its parent id, so a write for one parent re-runs
   * all of them.
   */
  val relatedNewsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertNewsToNews(parent_news_id: String, news_id: String) {
    driver.execute(-1_683_035_733,
        """INSERT OR IGNORE INTO news_to_news(parent_news_id, news_id) VALUES(?,?)""", 2) {
      bindString(1, parent_news_id)
      bindString(2, news_id)
    }
    notifyQueries(-1_683_035_733) { relatedNewsQueries }
  }

  override fun deleteNewsOfParent(parent_news_id: String) {
    // Only the links go; the related news rows stay in news and can be linked again.
    driver.execute(1_163_412_270, """DELETE FROM news_to_news WHERE parent_news_id = ?""", 1) {
      bindString(1, parent_news_id)
    }
    notifyQueries(1_163_412_270) { relatedNewsQueries }
  }

  override fun <T : Any> selectRelatedNews(parent_news_id: String, mapper: (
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
      RelatedNewsQuery(parent_news_id) { cursor -> newsItemMapper(cursor, mapper) }

  inner class RelatedNewsQuery<out T : Any>(
    private val parent_news_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(relatedNewsQueries, mapper) {
    /**
     * Rows come in link order, the order in which the related news were saved.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-406_125_949, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN news_to_news ON news.apiId = news_to_news.news_id
    |WHERE news_to_news.parent_news_id = ?
    |ORDER BY news_to_news.id ASC
    """.trimMargin(), 1) {
      // Binds the parent id; a parent with no links gives an empty list.
      bindString(1, parent_news_id)
    }

    override fun toString(): String = "NewsToNews.sq:selectRelatedNews"
  }
}
