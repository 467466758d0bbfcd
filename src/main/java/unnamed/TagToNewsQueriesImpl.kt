/*
 * Runs the tag_to_news statements on a SqlDriver. Both writes notify the queries held in
 * newsOfTagQueries, so each NewsOfTagQuery there runs its select again and its listeners get the
 * tag's new list.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class TagToNewsQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), TagToNewsQueries {
  /**
   * A CopyOnWriteArrayList lets queries join or leave while a notification walks the list.
   */
  val newsOfTagQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertTagToNews(news_id: String, tag_path: String) {
    // OR IGNORE skips a row that breaks a table constraint instead of failing the statement.
    driver.execute(2_039_512_437,
        """INSERT OR IGNORE INTO tag_to_news(news_id, tag_path) VALUES(?,?)""", 2) {
      bindString(1, news_id)
      bindString(2, tag_path)
    }
    // Notifies even when the insert was ignored.
    notifyQueries(2_039_512_437) { newsOfTagQueries }
  }

  override fun deleteTag(tag_path: String) {
    driver.execute(-318_447_601, """DELETE FROM tag_to_news WHERE tag_path = ?""", 1) {
      bindString(1, tag_path)
    }
    notifyQueries(-318_447_601) { newsOfTagQueries }
  }

  /**
   * Each call builds a new query; rows are read through newsItemMapper over NEWS_ITEM_COLUMNS.
   */
  override fun <T : Any> selectNewsOfTag(tag_path: String, mapper: (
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
      NewsOfTagQuery(tag_path) { cursor -> newsItemMapper(cursor, mapper) }

  inner class NewsOfTagQuery<out T : Any>(
    private val tag_path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsOfTagQueries, mapper) {
    /**
     * Newest first.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_322_874_096, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN tag_to_news ON news.apiId = tag_to_news.news_id
    |WHERE tag_to_news.tag_path = ?
    |ORDER BY news.publicationDate DESC
    """.trimMargin(), 1) {
      // The single placeholder is the tag path.
      bindString(1, tag_path)
    }

    override fun toString(): String = "TagToNews.sq:selectNewsOfTag"
  }
}
