/*
 * Declares the queries over slideshow items, with a transacter so callers can run several in one
 * transaction.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SlideshowItemModel : Transacter {
  /**
   * The mapper receives twelve column values per row by position, and its result is each element
   * of the returned query.
   */
  fun <T : Any> selectSlideshowItems(slideshowId: String?, mapper: (Long, String?, String?, String?, String?, Boolean, Int, Int, String?, Int, Int, String?) -> T): Query<T>

  fun hasSlideshowItems(slideshowId: String?): Query<Boolean>

  fun insertItem(title: String?, imageUrl: String?, isFromSlideshow: Boolean, position: Int, width: Int, height: Int, imageUrlTemplate: String?, slideshowId: String?, originalId: Int)

  /**
   * Takes the new values together with the item's previous imageUrl and originalId.
   */
  fun updateItem(title: String?, imageUrl: String?, imageUrlTemplate: String?, width: Int, height: Int, originalId: Int, oldImageUrl: String?, oldOriginalId: Int)

  fun deleteItemsExcept(slideshowId: String?, imageUrl: Collection<String>)

  fun noChangesQuery(): Query<Boolean>
}
