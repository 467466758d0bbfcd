/*
 * Runs the news-to-people link SQL. Every write notifies one shared set, allQueries(): the three
 * local lists plus the people queries' newsPeopleQueries. That way, any link change re-runs every
 * people-link read and the people lists that join this table. The two news reads join news on
 * apiId and sort by publicationDate descending; the id lookups read only the link table.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class NewsToPeopleQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsToPeopleQueries {
  /**
   * Holds the live selectAllPeopleIds queries.
   */
  val selectAllNewsToPeople: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Shared by NewsOfPeopleQuery and PeopleNewsPageQuery, the reads keyed by a star id.
   */
  val newsToPeopleByParent: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Holds the PeopleIdsOfNewsQuery reads keyed by a news id.
   */
  val newsToPeopleByNews: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertNewsToPeople(people_id: String, news_id: String) {
    driver.execute(1_478_093_315,
        """INSERT OR IGNORE INTO news_to_people(people_id, news_id) VALUES(?,?)""", 2) {
      bindString(1, people_id)
      bindString(2, news_id)
    }
    notifyQueries(1_478_093_315) { allQueries() }
  }

  // A news the new id is already linked to keeps one link (OR REPLACE).
  override fun updatePeopleId(newId: String, oldId: String) {
    // An oldId that matches no row changes nothing, yet listeners are still notified and re-run.
    driver.execute(-2_134_872_940, """UPDATE OR REPLACE news_to_people SET people_id = ? WHERE people_id = ?""", 2) {
      bindString(1, newId)
      bindString(2, oldId)
    }
    notifyQueries(-2_134_872_940) { allQueries() }
  }

  override fun <T : Any> selectNewsOfPeople(people_id: String, mapper: (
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
      NewsOfPeopleQuery(people_id) { cursor -> newsItemMapper(cursor, mapper) }

  /**
   * Maps straight to NewsItem.Impl instead of taking a caller's mapper.
   */
  override fun selectPeopleNewsPage(people_id: String, menu_id: Long): Query<NewsItem> =
      PeopleNewsPageQuery(people_id, menu_id) { cursor -> newsItemMapper(cursor, NewsItem::Impl) }

  /**
   * people_id is read with a non-null assertion, so a NULL in that column would throw while
   * mapping.
   */
  override fun selectPeopleIdsOfNews(news_id: String): Query<String> =
      PeopleIdsOfNewsQuery(news_id) { cursor -> cursor.getString(0)!! }

  /**
   * DISTINCT makes a star linked to many news appear once; this query is built inline and
   * registers in selectAllNewsToPeople.
   */
  override fun selectAllPeopleIds(): Query<String> = Query(-56_870_331, selectAllNewsToPeople, driver,
      "NewsToPeople.sq", "selectAllPeopleIds", """SELECT DISTINCT people_id FROM news_to_people""") { cursor ->
    cursor.getString(0)!!
  }

  // The people queries join news_to_people, so links refresh them too.
  private fun allQueries(): List<Query<*>> = selectAllNewsToPeople + newsToPeopleByParent +
      newsToPeopleByNews + database.peopleQueries.newsPeopleQueries

  inner class NewsOfPeopleQuery<out T : Any>(
    private val people_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsToPeopleByParent, mapper) {
    /**
     * Newest first.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_810_275_662, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN news_to_people ON news.apiId = news_to_people.news_id
    |WHERE news_to_people.people_id = ?
    |ORDER BY news.publicationDate DESC
    """.trimMargin(), 1) {
      bindString(1, people_id)
    }

    override fun toString(): String = "NewsToPeople.sq:selectNewsOfPeople"
  }

  inner class PeopleNewsPageQuery<out T : Any>(
    private val people_id: String,
    private val menu_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsToPeopleByParent, mapper) {
    /**
     * A news appears only if it is linked both to the star and to the menu; either link alone is
     * not enough.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_810_275_663, """
    |SELECT $NEWS_ITEM_COLUMNS
    |FROM news
    |JOIN news_to_people ON news.apiId = news_to_people.news_id
    |JOIN news_to_menu_table ON news.apiId = news_to_menu_table.news_id
    |WHERE news_to_people.people_id = ? AND news_to_menu_table.menu_id = ?
    |ORDER BY news.publicationDate DESC
    """.trimMargin(), 2) {
      // Binds the star first, then the menu, matching the order of the two placeholders.
      bindString(1, people_id)
      bindLong(2, menu_id)
    }

    override fun toString(): String = "NewsToPeople.sq:selectPeopleNewsPage"
  }

  inner class PeopleIdsOfNewsQuery<out T : Any>(
    private val news_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsToPeopleByNews, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-735_601_208,
        """SELECT people_id FROM news_to_people WHERE news_id = ? ORDER BY id ASC""", 1) {
      bindString(1, news_id)
    }

    override fun toString(): String = "NewsToPeople.sq:selectPeopleIdsOfNews"
  }
}
