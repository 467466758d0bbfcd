/*
 * Runs the video table's SQL through the SqlDriver and keeps live queries current. Every write
 * notifies one shared listener list, so both selection kinds re-run. Rows are read by position
 * from SELECT *, in the order id, newsId, title, duration, pictureUrl, embedHtml, directUrl,
 * htlmUrl, provider, providerId, parentVideoId. The Video2 variants map each row through toVideo2.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class VideoQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), VideoQueries {
  /**
   * Listeners of both query classes; being copy-on-write, it lets queries register or leave while
   * a write is notifying.
   */
  val videoOfNewsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun deleteAll() {
    // After this, observers re-run and get empty results.
    driver.execute(-318_902_447, """DELETE FROM video""", 0)
    notifyQueries(-318_902_447) { videoOfNewsQueries }
  }

  override fun insertVideo(
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  ) {
    // newsId is UNIQUE: the video of a news item fetched again replaces the stored one.
    driver.execute(-1_903_342_110, """
        |INSERT OR REPLACE INTO video(newsId, title, duration, pictureUrl, embedHtml, directUrl, htlmUrl, provider, providerId, parentVideoId) VALUES(?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
      // Bind positions follow the INSERT column list, 1 for newsId through 10 for parentVideoId.
      bindString(1, newsId)
      bindString(2, title)
      bindLong(3, duration)
      bindString(4, pictureUrl)
      bindString(5, embedHtml)
      bindString(6, directUrl)
      bindString(7, htlmUrl)
      bindString(8, provider)
      bindString(9, providerId)
      bindLong(10, parentVideoId)
    }
    // Notifies after the write, so re-run queries see the new or replacing row.
    notifyQueries(-1_903_342_110) { videoOfNewsQueries }
  }

  /**
   * Nothing runs until the query is executed or observed. id and duration are read with !!, so a
   * row with NULL in either throws.
   */
  override fun <T : Any> selectVideoOfNews(newsId: String, mapper: (
    id: Long,
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  ) -> T): Query<T> =
      VideoOfNewsQuery(newsId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  /**
   * Uses toVideo2 as mapper, so a missing title or provider becomes an empty string.
   */
  override fun selectVideoOfNews(newsId: String): Query<Video2> = selectVideoOfNews(newsId, ::toVideo2)

  /**
   * Rows come lowest id first. For example, related videos with ids 9 and 7 come back as 7, 9.
   */
  override fun selectVideosOfParent(parentVideoId: Long): Query<Video2> =
      VideosOfParentQuery(parentVideoId) { cursor ->
    toVideo2(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)
    )
  }

  // A video stored without title or provider shows as an empty one.
  private fun toVideo2(
    id: Long,
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  ) = Video2(id, newsId, title ?: "", duration.toInt(), pictureUrl, embedHtml, directUrl, htlmUrl,
      provider ?: "", providerId, parentVideoId)

  /**
   * If no row has this id, nothing changes, but listeners are still notified and re-run.
   */
  override fun updateVideo(
    id: Long,
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  ) {
    driver.execute(null, """
        |UPDATE video SET newsId = ?, title = ?, duration = ?, pictureUrl = ?, embedHtml = ?, directUrl = ?, htlmUrl = ?, provider = ?, providerId = ?, parentVideoId = ? WHERE id = ?
        """.trimMargin(), 11) {
      bindString(1, newsId)
      bindString(2, title)
      bindLong(3, duration)
      bindString(4, pictureUrl)
      bindString(5, embedHtml)
      bindString(6, directUrl)
      bindString(7, htlmUrl)
      bindString(8, provider)
      bindString(9, providerId)
      bindLong(10, parentVideoId)
      // The WHERE id takes the eleventh slot, after the ten SET values.
      bindLong(11, id)
    }
    notifyQueries(1_220_381_554) { videoOfNewsQueries }
  }

  /**
   * Shares videoOfNewsQueries with VideoOfNewsQuery, so any video write also refreshes
   * related-video lists.
   */
  inner class VideosOfParentQuery<out T : Any>(
    private val parentVideoId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(videoOfNewsQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT * FROM video WHERE parentVideoId = ? ORDER BY id ASC""", 1) {
      bindLong(1, parentVideoId)
    }

    override fun toString(): String = "Video.sq:selectVideosOfParent"
  }

  inner class VideoOfNewsQuery<out T : Any>(
    private val newsId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(videoOfNewsQueries, mapper) {
    /**
     * Binds newsId as a string; the result is empty when no video is stored for that news.
     */
    override fun execute(): SqlCursor = driver.executeQuery(588_163_931,
        """SELECT * FROM video WHERE newsId = ?""", 1) {
      bindString(1, newsId)
    }

    override fun toString(): String = "Video.sq:selectVideoOfNews"
  }
}
