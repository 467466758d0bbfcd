/*
 * Declares the SQLDelight queries on the news-to-news link table: link a news to a parent news id,
 * remove all links of a parent, and read the parent's related news through a fourteen-column row
 * mapper.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsToNewsQueries : Transacter {
  fun insertNewsToNews(parent_news_id: String, news_id: String)

  fun deleteNewsOfParent(parent_news_id: String)

  fun <T : Any> selectRelatedNews(parent_news_id: String, mapper: (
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
}
