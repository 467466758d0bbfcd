/*
 * Runs the db_menu statements on a SqlDriver and keeps the live queries in two lists: one for the
 * visible-menus query, one for single-menu lookups. Both write statements notify both lists after
 * they execute, so every registered query re-runs. menuMapper reads a row in SELECT * column
 * order, decodes infeedAdAlias through the table's adapter and reads hidden from 0 or 1.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

class MenuQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), MenuQueries {
  /**
   * Queries made by selectVisibleMenus. A copy-on-write list lets entries change while a
   * notification walks it.
   */
  val visibleMenuQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Queries made by selectMenu, through MenuQuery.
   */
  val menuQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * SELECT * order: id, title, filter, infeedAdAlias, analyticsId, color, position, hash_code,
   * hidden, deeplink. infeedAdAlias goes through the db_menu adapter.
   */
  private fun <T : Any> menuMapper(cursor: SqlCursor, mapper: (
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
  ) -> T): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1),
    cursor.getString(2),
    cursor.getString(3)?.let { database.db_menuAdapter.infeedAdAlias.decode(it) },
    cursor.getString(4),
    cursor.getLong(5)!!.toInt(),
    cursor.getLong(6)!!.toInt(),
    cursor.getLong(7)!!.toInt(),
    cursor.getLong(8)?.let { it == 1L },
    cursor.getString(9)
  )

  override fun insertMenu(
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
  ) {
    // A menu fetched again replaces its stored row, keyed by id.
    driver.execute(-1_375_617_048, """
        |INSERT OR REPLACE INTO db_menu(id, title, filter, infeedAdAlias, analyticsId, color, position, hash_code, hidden, deeplink) VALUES(?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          bindLong(1, id)
          bindString(2, title)
          bindString(3, filter)
          // The list is stored as one string through the table's adapter, or as NULL when the list
          // is null.
          bindString(4, infeedAdAlias?.let { database.db_menuAdapter.infeedAdAlias.encode(it) })
          bindString(5, analyticsId)
          bindLong(6, color.toLong())
          bindLong(7, position.toLong())
          bindLong(8, hash_code.toLong())
          // Stores 1 or 0, or SQL NULL for a null hidden. selectVisibleMenus treats NULL like 0,
          // so both keep the menu shown.
          bindLong(9, hidden?.let { if (it) 1L else 0L })
          bindString(10, deeplink)
        }
    // A new or replaced row can change both the visible list and a single-menu lookup, so both
    // lists are told.
    notifyQueries(-1_375_617_048) { visibleMenuQueries + menuQueries }
  }

  override fun deleteMenusNotIn(id: Collection<Long>) {
    // One placeholder per id; for example, three ids give (?, ?, ?), bound in order from 1 to 3.
    val idIndexes = createArguments(id.size)
    // The statement's text changes with the number of ids, so it is run with a null identifier
    // instead of a fixed one.
    driver.execute(null, """DELETE FROM db_menu WHERE id NOT IN $idIndexes""", id.size) {
      id.forEachIndexed { index, value ->
        bindLong(index + 1, value)
      }
    }
    notifyQueries(1_006_771_390) { visibleMenuQueries + menuQueries }
  }

  /**
   * Rows whose hidden is NULL or 0 pass, in ascending position. The query joins visibleMenuQueries
   * so that inserts and deletes refresh it.
   */
  override fun <T : Any> selectVisibleMenus(mapper: (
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
  ) -> T): Query<T> = Query(-527_395_127,
      visibleMenuQueries, driver, "Menu.sq", "selectVisibleMenus",
      """SELECT * FROM db_menu WHERE hidden IS NULL OR hidden = 0 ORDER BY position ASC""") { cursor ->
    menuMapper(cursor, mapper)
  }

  override fun <T : Any> selectMenu(id: Long, mapper: (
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
  ) -> T): Query<T> = MenuQuery(id) { cursor ->
    menuMapper(cursor, mapper)
  }

  /**
   * A Query subclass that binds its own id on every execution and registers in menuQueries.
   */
  inner class MenuQuery<out T : Any>(
    private val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(menuQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_920_441_502,
        """SELECT * FROM db_menu WHERE id = ?""", 1) {
      bindLong(1, id)
    }

    override fun toString(): String = "Menu.sq:selectMenu"
  }
}
