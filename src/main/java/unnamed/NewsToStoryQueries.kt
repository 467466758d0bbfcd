/*
 * Declares the SQLDelight queries that link news to stories at a position, set read flags per news
 * or per story, and read a story's read status.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsToStoryQueries : Transacter {
  fun insertNewsToStory(story_id: String, news_id: String, position: Int)

  fun updateRead(read: Boolean, story_id: String, news_id: String)

  fun updateStoryRead(read: Boolean, story_id: String)

  fun selectReadStatus(story_id: String): Query<Boolean>
}
