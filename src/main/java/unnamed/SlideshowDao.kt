/*
 * Declares the slideshow row's queries on a SQLDelight transacter, so callers can group them in
 * one transaction.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SlideshowDao : Transacter {
  /**
   * The mapper gets a row's ten columns in this order, and what it returns becomes each element of
   * the query.
   */
  fun <T : Any> selectSlideshowById(id: String, mapper: (
    id: String,
    title: String?,
    url: String,
    websiteUrl: String?,
    timestamp: Long,
    imageUrl: String?,
    width: Int,
    height: Int,
    imageUrlTemplate: String?,
    hash: Int
  ) -> T): Query<T>

  /**
   * The row's timestamp, which the select returns, is not passed here.
   */
  fun insertSlideshow(
    id: String,
    title: String?,
    url: String,
    websiteUrl: String?,
    imageUrl: String?,
    width: Int,
    height: Int,
    imageUrlTemplate: String?,
    hash: Int
  )

  fun updateSlideshowHash(
    url: String,
    websiteUrl: String?,
    newHash: Int,
    id: String,
    oldHash: Int
  )
}
