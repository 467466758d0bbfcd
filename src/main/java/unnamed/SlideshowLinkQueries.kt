/*
 * Declares the queries on links between a news item that has a slideshow and the news associated
 * with it.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SlideshowLinkQueries : Transacter {
  fun insertSlideshowLink(news_with_slideshow_id: String, associated_news_with_slideshow_id: String)

  /**
   * Takes the news item and, in one call, the associated ids whose links are kept.
   */
  fun deleteSlideshowLinksExcept(news_with_slideshow_id: String, associated_news_with_slideshow_id: Collection<String>)

  fun selectAssociatedNewsIds(news_with_slideshow_id: String): Query<String>

  /** The news linked to [news_with_slideshow_id], in link order, with their picture. */
  fun <T : Any> selectByNewsId(news_with_slideshow_id: String, mapper: (
    apiId: String,
    title: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    position: Int
  ) -> T): Query<T>
}
