/*
 * Statements on the video table. Callers can insert a row, read the row of a news item or the rows
 * under a parent video, update a row by id, or clear the table. As a Transacter, calls can be
 * grouped into one transaction.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface VideoQueries : Transacter {
  /**
   * Inserts one row, with columns in parameter order; a null parentVideoId stores SQL NULL.
   */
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

  /**
   * Returns a lazy query whose rows are passed, column by column, to mapper.
   */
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

  /** The video of [newsId] as the app's [Video2]. */
  fun selectVideoOfNews(newsId: String): Query<Video2>

  /** The videos stored as related to the video [parentVideoId]. */
  fun selectVideosOfParent(parentVideoId: Long): Query<Video2>

  /**
   * Rewrites every column of the row whose id matches, including columns passed as null.
   */
  fun updateVideo(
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
  )

  /**
   * Removes every row of the table.
   */
  fun deleteAll()
}
