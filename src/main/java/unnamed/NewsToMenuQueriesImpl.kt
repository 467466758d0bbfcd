/*
 * Runs the menu link SQL on a SqlDriver. Both writes notify every query in newsOfMenuQueries and
 * countNewsOfMenuQueries, so both page and count listeners re-run after any insert or delete. Each
 * Query subclass registers in its list while it has listeners. Reads join news on apiId = news_id,
 * so a link whose news row is not stored yields no row and is not counted.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class NewsToMenuQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsToMenuQueries {
  /**
   * CopyOnWriteArrayList lets listeners be added or removed while notifyQueries walks the list.
   */
  val newsOfMenuQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val countNewsOfMenuQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertNewsToMenu(menu_id: Long, news_id: String, position: Int) {
    // UNIQUE(menu_id, news_id): a news item fetched again for the same menu takes its new
    // position instead of a second row.
    driver.execute(-1_151_829_301,
        """INSERT OR REPLACE INTO news_to_menu_table(menu_id, news_id, position) VALUES(?,?,?)""", 3) {
      bindLong(1, menu_id)
      bindString(2, news_id)
      bindLong(3, position.toLong())
    }
    // Both lists are refreshed because a new or moved link changes a menu's pages as well as its
    // count.
    notifyQueries(-1_151_829_301) { newsOfMenuQueries + countNewsOfMenuQueries }
  }

  override fun deleteNewsOfMenu(menu_id: Long) {
    // Removes every link of the menu; the news rows themselves stay, and the menu's count drops to
    // 0.
    driver.execute(402_966_517, """DELETE FROM news_to_menu_table WHERE menu_id = ?""", 1) {
      bindLong(1, menu_id)
    }
    notifyQueries(402_966_517) { newsOfMenuQueries + countNewsOfMenuQueries }
  }

  override fun <T : Any> selectNewsOfMenu(menu_id: Long, limit: Long, offset: Long, mapper: (
    id: Long, apiId: String, title: String?, path: String?, url: String, publicationDate: Long, hasVideo: Boolean, hasSlideshow: Boolean, imageUrl: String?, imageUrlTemplate: String?, width: Int, height: Int, category: String?, videoId: String?
  ) -> T): Query<T> = NewsOfMenuQuery(menu_id, limit, offset) { cursor ->
    newsItemMapper(cursor, mapper)
  }

  /**
   * COUNT always returns exactly one row, so getLong(0) is non-null; a menu with no links counts
   * 0.
   */
  override fun countNewsOfMenu(menu_id: Long): Query<Long> = CountNewsOfMenuQuery(menu_id) { cursor ->
    cursor.getLong(0)!!
  }

  inner class NewsOfMenuQuery<out T : Any>(
    private val menu_id: Long,
    private val limit: Long,
    private val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsOfMenuQueries, mapper) {
    /**
     * One page of the menu's news in position order: rows offset to offset + limit - 1.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_735_024_688, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN news_to_menu_table ON news.apiId = news_to_menu_table.news_id
    |WHERE news_to_menu_table.menu_id = ?
    |ORDER BY news_to_menu_table.position ASC
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      // Example: limit 20 and offset 40 return the third page of twenty, positions 41 to 60 in
      // ascending order.
      bindLong(1, menu_id)
      bindLong(2, limit)
      bindLong(3, offset)
    }

    override fun toString(): String = "NewsToMenu.sq:selectNewsOfMenu"
  }

  inner class CountNewsOfMenuQuery<out T : Any>(
    private val menu_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(countNewsOfMenuQueries, mapper) {
    /**
     * Counts the same join the pages read, so the total matches the rows that pages can return.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-95_274_143, """
    |SELECT COUNT(news.id)
    |FROM news
    |JOIN news_to_menu_table ON news.apiId = news_to_menu_table.news_id
    |WHERE news_to_menu_table.menu_id = ?
    """.trimMargin(), 1) {
      bindLong(1, menu_id)
    }

    override fun toString(): String = "NewsToMenu.sq:countNewsOfMenu"
  }
}
