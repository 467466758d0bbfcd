/*
 * Declares the SQLDelight queries over the menu-to-news link table: link or unlink news for a menu
 * id, read one page of a menu's news through a row mapper, and count that menu's news.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsToMenuQueries : Transacter {
  fun insertNewsToMenu(menu_id: Long, news_id: String, position: Int)

  fun deleteNewsOfMenu(menu_id: Long)

  fun <T : Any> selectNewsOfMenu(menu_id: Long, limit: Long, offset: Long, mapper: (
    id: Long, apiId: String, title: String?, path: String?, url: String, publicationDate: Long, hasVideo: Boolean, hasSlideshow: Boolean, imageUrl: String?, imageUrlTemplate: String?, width: Int, height: Int, category: String?, videoId: String?
  ) -> T): Query<T>

  fun countNewsOfMenu(menu_id: Long): Query<Long>
}
