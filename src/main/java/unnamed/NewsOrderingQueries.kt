/*
 * Declares the statements on news_ordering, which places each news at a position within a content
 * type. selectOrderedNews pages through news in that order, and countOrderedNews counts them.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsOrderingQueries : Transacter {
  fun insertOrdering(position: Int, newsApiId: String, contentType: Int)

  /** Moves the news [newsApiId] of the page [pageType] to [position]. */
  fun updateOrder(pageType: Long, newsApiId: String, position: Long)

  fun deleteOrdering(contentType: Int)

  fun deleteNewsOrdering(contentType: Int, newsApiId: String)

  /**
   * Rows come in ascending position, and limit and offset pick one page: limit 20 with offset 40
   * skips the first 40 rows and returns the next 20.
   */
  fun <T : Any> selectOrderedNews(contentType: Int, limit: Long, offset: Long, mapper: (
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
  ) -> T): Query<T>

  fun countOrderedNews(contentType: Int): Query<Long>
}
