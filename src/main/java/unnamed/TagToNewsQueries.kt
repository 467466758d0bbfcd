/*
 * Declares the statements of the tag_to_news link table, which ties news api ids to tag paths, and
 * a read of one tag's news whose row columns go to a caller's mapper.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface TagToNewsQueries : Transacter {
  fun insertTagToNews(news_id: String, tag_path: String)

  fun deleteTag(tag_path: String)

  fun <T : Any> selectNewsOfTag(tag_path: String, mapper: (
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
