/*
 * Declares the statements on the news table. They insert and update whole articles, refresh only
 * the list or story columns, read one article by API id or by path, check whether an article's
 * body is stored, list all news and clear the table. Detail reads hand the mapper every column.
 * The list read hands it the list-row columns plus the id of a stored video.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsQueries : Transacter {
  /**
   * Stores a new article; a conflicting stored row is kept as it is, so changes to it go through
   * updateNews.
   */
  fun insertNews(
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  )

  /**
   * apiId and currentHash pick the row: it is rewritten only when its stored hash differs from
   * currentHash.
   */
  fun updateNews(
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?,
    apiId: String,
    currentHash: Int
  )

  fun <T : Any> selectNewsDetail(apiId: String, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) -> T): Query<T>

  /**
   * True only when the article is stored together with its body, not merely as a list row.
   */
  fun newsExists(apiId: String): Query<Boolean>

  fun pathExists(path: String): Query<Boolean>

  /**
   * Changes only the columns a list item carries; lead, body, URL, path, keywords, author,
   * publication date and hash keep their stored values.
   */
  fun updateNewsSummary(
    title: String?,
    titleSeo: String?,
    subTitle: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    slideshowId: String?,
    category: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    apiId: String
  )

  /**
   * Changes only the title, SEO title, URL, path and image columns; the body, flags and hash stay
   * as stored.
   */
  fun updateStoryNews(
    title: String?,
    titleSeo: String?,
    url: String,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    apiId: String
  )

  fun <T : Any> selectNewsDetailByPath(path: String, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) -> T): Query<T>

  /**
   * Every stored news as a list row, newest publication first.
   */
  fun <T : Any> selectAllNews(mapper: (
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

  fun deleteAll()
}
