/*
 * Declares the story statements run over a Transacter so the repository can group them in one
 * transaction; the queries hand each row's columns to a caller's mapper and return a Query to
 * observe.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface StoryQueryContract : Transacter {
  fun insertStory(
    apiId: String?,
    title: String?,
    publicationDate: Long,
    modificationDate: Long?,
  )

  /**
   * StoryRepositoryImpl calls this right after insertStory, with the same id and modification date
   * as both the new and the old values.
   */
  fun updateStory(
    apiId: String?,
    title: String?,
    publicationDate: Long,
    modificationDate: Long?,
    oldApiId: String?,
    oldModificationDate: Long?,
  )

  fun <T : Any> storyWithPicture(mapper: (
    apiId: String?,
    id: Long,
    title: String?,
    readStatus: Boolean,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
  ) -> T): Query<T>

  fun <T : Any> storyPageDetailList(mapper: (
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
  ) -> T): Query<T>

  fun storyExists(apiId: String?): Query<Boolean>

  /**
   * Takes the ids still served; storeStories passes the ids of the fetched list.
   */
  fun deleteStoriesNotIn(apiId: Collection<String>)
}
