/*
 * Runs the SQL for the story table on a SqlDriver. Each write executes one statement, then calls
 * notifyQueries with the five listener lists held by database.storyQueries, so live queries
 * registered there re-run. Each read returns a Query backed by one of this object's lists. The
 * lists are CopyOnWriteArrayList, so listeners can be added while a notification iterates them.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

import java.util.concurrent.CopyOnWriteArrayList

class StoryQueries(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), StoryQueryContract {
  init {
    CopyOnWriteArrayList<Query<*>>()
  }

  val storyWithPictureQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val storyQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val storyExistsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val storyPageDetailQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val inProgressQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  public override fun insertStory(
    apiId: String?,
    title: String?,
    publicationDate: Long,
    modificationDate: Long?,
  ) {
    // INSERT OR IGNORE makes SQLite skip, without error, a row that breaks a uniqueness constraint
    // of story.
    driver.execute(529953501,
        "INSERT OR IGNORE INTO story(apiId, title, publicationDate, modificationDate) VALUES(?,?,?,?)",
        4) {
          bindString(1, apiId)
          bindString(2, title)
          bindLong(3, publicationDate)
          // A null modificationDate is bound as SQL NULL.
          bindLong(4, modificationDate)
        }
    notifyQueries(529953501) {
      database.storyQueries.storyWithPictureQueries + database.storyQueries.storyQueries +
          database.storyQueries.storyExistsQueries + database.storyQueries.storyPageDetailQueries +
          database.storyQueries.inProgressQueries
    }
  }

  public override fun updateStory(
    apiId: String?,
    title: String?,
    publicationDate: Long,
    modificationDate: Long?,
    oldApiId: String?,
    oldModificationDate: Long?,
  ) {
    // The identifier is null since the SQL text varies with the old values. IS is needed because =
    // never matches NULL. With oldApiId "a" and oldModificationDate 5, the row must have apiId 'a'
    // and a modificationDate other than 5, and a row whose modificationDate is NULL is not
    // updated. Every match also gets readStatus reset to 0.
    driver.execute(null,
        "UPDATE story SET apiId = ?, title = ?, publicationDate = ?, modificationDate = ?, readStatus = 0 WHERE apiId ${ if (oldApiId == null) "IS" else "=" } ? AND modificationDate ${ if (oldModificationDate == null) "IS NOT" else "!=" } ?",
        6) {
          bindString(1, apiId)
          bindString(2, title)
          bindLong(3, publicationDate)
          bindLong(4, modificationDate)
          bindString(5, oldApiId)
          bindLong(6, oldModificationDate)
        }
    notifyQueries(864174933) {
      database.storyQueries.storyWithPictureQueries + database.storyQueries.storyQueries +
          database.storyQueries.storyExistsQueries + database.storyQueries.storyPageDetailQueries +
          database.storyQueries.inProgressQueries
    }
  }

  /**
   * Joins only news links at position 0, so a story lacking one is absent. Unread rows come first
   * because ASC puts the lower readStatus first, then the newest publicationDate, then apiId.
   */
  public override fun <T : Any> storyWithPicture(mapper: (
    apiId: String?,
    id: Long,
    title: String?,
    readStatus: Boolean,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
  ) -> T): Query<T> = Query(712884295, storyWithPictureQueries, driver, "Story.sq",
      "storyWithPicture", """
  |SELECT
  |story.apiId,
  |story.id,
  |story.title,
  |story.readStatus,
  |news.imageUrl,
  |news.imageUrlTemplate,
  |news.width,
  |news.height
  |FROM story
  |JOIN news_to_story ON story.apiId = news_to_story.story_id
  |JOIN news ON news.apiId = news_to_story.news_id
  |WHERE news_to_story.position = 0
  |ORDER BY readStatus ASC, story.publicationDate DESC, story.apiId
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!! == 1L,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)!!.toInt()
    )
  }

  /**
   * Returns one row per story-news link at any position, newest story first; ORDER BY sets no
   * order among the news of one story.
   */
  public override fun <T : Any> storyPageDetailList(mapper: (
    title: String?,
    subTitle: String?,
    apiId: String,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    storyApiId: String?,
    storyTitle: String?,
  ) -> T): Query<T> = Query(460350255, storyPageDetailQueries, driver, "Story.sq", "storyPageDetailList",
      """
  |SELECT
  |news.title,
  |news.subTitle,
  |news.apiId,
  |news.path,
  |news.imageUrl,
  |news.imageUrlTemplate,
  |news.width,
  |news.height,
  |story.apiId AS storyApiId,
  |story.title AS storyTitle
  |FROM story
  |JOIN news_to_story ON story.apiId = news_to_story.story_id
  |JOIN news ON news.apiId = news_to_story.news_id
  |ORDER BY story.publicationDate DESC,storyApiId
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)!!.toInt(),
      cursor.getString(8),
      cursor.getString(9)
    )
  }

  /**
   * COUNT(id) != 0 yields 1 or 0, which the mapper turns into true or false.
   */
  public override fun storyExists(apiId: String?): Query<Boolean> =
      StoryExistsQuery(apiId) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  public override fun deleteStoriesNotIn(apiId: Collection<String>) {
    // apiIdIndexes follows NOT IN directly, and the loop binds the n values to positions 1 through
    // n.
    val apiIdIndexes = createArguments(apiId.size)
    driver.execute(null, """DELETE FROM story WHERE apiId NOT IN $apiIdIndexes""",
        apiId.size) {
          apiId.forEachIndexed { index, value ->
            bindString(index + 1, value)
          }
        }
    notifyQueries(-178977017) {
      database.storyQueries.storyWithPictureQueries + database.storyQueries.storyQueries +
          database.storyQueries.storyExistsQueries + database.storyQueries.storyPageDetailQueries +
          database.storyQueries.inProgressQueries
    }
  }

  /**
   * Inner class, so execute can use this object's driver; its listener list is storyExistsQueries.
   */
  inner class StoryExistsQuery<out T : Any>(
    public val apiId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(storyExistsQueries, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(null,
        """SELECT COUNT(id) != 0 FROM story WHERE apiId ${if (apiId == null) "IS" else "="} ?""", 1) {
          bindString(1, apiId)
        }

    public override fun toString(): String = "Story.sq:storyExists"
  }
}
