package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface VideoQueries : Transacter {
  fun insertVideo(
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  )

  fun <T : Any> selectVideoOfNews(newsId: String, mapper: (
    id: Long,
    newsId: String?,
    title: String?,
    duration: Long,
    pictureUrl: String?,
    embedHtml: String?,
    directUrl: String?,
    htlmUrl: String?,
    provider: String?,
    providerId: String?,
    parentVideoId: Long?
  ) -> T): Query<T>

  fun deleteAll()
}
