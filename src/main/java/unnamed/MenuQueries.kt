/*
 * Declares the SQLDelight operations on the db_menu table. They insert or replace one menu row,
 * delete the rows whose ids lie outside a kept set, and run two queries that hand each row's ten
 * columns to a caller's mapper. Because it is a Transacter, these calls can share one transaction,
 * as MenuRepositoryImpl does when it replaces the stored set.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface MenuQueries : Transacter {
  fun insertMenu(
    id: Long,
    title: String?,
    filter: String?,
    infeedAdAlias: List<String>?,
    analyticsId: String?,
    color: Int,
    position: Int,
    hash_code: Int,
    hidden: Boolean?,
    deeplink: String?
  )

  fun deleteMenusNotIn(id: Collection<Long>)

  fun <T : Any> selectVisibleMenus(mapper: (
    id: Long,
    title: String?,
    filter: String?,
    infeedAdAlias: List<String>?,
    analyticsId: String?,
    color: Int,
    position: Int,
    hash_code: Int,
    hidden: Boolean?,
    deeplink: String?
  ) -> T): Query<T>

  fun <T : Any> selectMenu(id: Long, mapper: (
    id: Long,
    title: String?,
    filter: String?,
    infeedAdAlias: List<String>?,
    analyticsId: String?,
    color: Int,
    position: Int,
    hash_code: Int,
    hidden: Boolean?,
    deeplink: String?
  ) -> T): Query<T>
}
