package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsQueries : Transacter {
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

  fun newsExists(apiId: String): Query<Boolean>

  fun pathExists(path: String): Query<Boolean>
}
