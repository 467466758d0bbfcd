/*
 * SQLDelight queries on authors: insertAuthor writes one author's columns, and selectAuthor
 * returns a Query that maps the row with the given id through the caller's mapper.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AuthorQueries : Transacter {
  fun insertAuthor(
    id: String,
    fullname: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int
  )

  fun <T : Any> selectAuthor(id: String, mapper: (
    id: String,
    fullname: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int
  ) -> T): Query<T>
}
