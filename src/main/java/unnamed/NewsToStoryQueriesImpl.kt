/*
 * Runs the news-to-story SQL. Every write notifies the same set, storyQueries(): the story
 * queries' picture, page detail and list queries plus readStatusQueries. That way, story views and
 * read-status checks re-run after any link or read-flag change.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class NewsToStoryQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsToStoryQueries {
  val readStatusQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  override fun insertNewsToStory(story_id: String, news_id: String, position: Int) {
    // OR IGNORE skips an insert that would break a constraint, so a news already linked to the
    // story keeps its first position.
    driver.execute(-1_535_208_904, """
        |INSERT OR IGNORE INTO news_to_story(story_id, news_id, position) VALUES(?,?,?)
        """.trimMargin(), 3) {
      bindString(1, story_id)
      bindString(2, news_id)
      bindLong(3, position.toLong())
    }
    notifyQueries(-1_535_208_904) { storyQueries() }
  }

  override fun updateRead(read: Boolean, story_id: String, news_id: String) {
    // The update_story_read_status trigger recomputes story.readStatus from these flags.
    driver.execute(1_211_675_983,
        """UPDATE news_to_story SET read = ? WHERE story_id = ? AND news_id = ?""", 3) {
      // The flag is stored as 1 or 0.
      bindLong(1, if (read) 1L else 0L)
      bindString(2, story_id)
      bindString(3, news_id)
    }
    notifyQueries(1_211_675_983) { storyQueries() }
  }

  override fun updateStoryRead(read: Boolean, story_id: String) {
    // Sets the flag on every news of the story in one statement, e.g. marking a whole story read
    // or unread.
    driver.execute(-609_117_540, """UPDATE news_to_story SET read = ? WHERE story_id = ?""", 2) {
      bindLong(1, if (read) 1L else 0L)
      bindString(2, story_id)
    }
    notifyQueries(-609_117_540) { storyQueries() }
  }

  /**
   * False for a story that is not stored.
   */
  override fun selectReadStatus(story_id: String): Query<Boolean> = ReadStatusQuery(story_id) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * Built on each call, so notifications include queries registered since the last write.
   */
  private fun storyQueries(): List<Query<*>> = database.storyQueries.storyWithPictureQueries +
      database.storyQueries.storyPageDetailQueries + database.storyQueries.storyQueries +
      readStatusQueries

  inner class ReadStatusQuery<out T : Any>(
    private val story_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(readStatusQueries, mapper) {
    /**
     * No matching story: COUNT(id) > 0 is 0, so the AND gives 0 and the mapper returns false. One
     * story with readStatus 1 gives 1, so it returns true.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_388_409_376,
        """SELECT COUNT(id) > 0 AND MIN(readStatus) = 1 FROM story WHERE apiId = ?""", 1) {
      bindString(1, story_id)
    }

    override fun toString(): String = "NewsToStory.sq:selectReadStatus"
  }
}
