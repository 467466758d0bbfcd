package unnamed

import android.graphics.Color
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.data.network.pojo.MenuItem

/**
 * The home sections in db_menu. saveItems replaces the stored set with the fetched one, in the
 * fetched order, and records menuId, the version of the set, in hash_code.
 */
class MenuRepositoryImpl(
    private val database: NewsDatabase,
    private val appSchedulers: AppSchedulers
) : MenuRepository {

    override fun getMenus(): Observable<List<Menu>> =
        database.menuQueries.selectVisibleMenus(::toMenu)
            .asObservable(appSchedulers.db)
            .mapToList()

    override fun getMenu(id: Long): Single<Menu> =
        database.menuQueries.selectMenu(id, ::toMenu)
            .asObservable(appSchedulers.db)
            .mapToOne()
            .firstOrError()

    override fun saveItems(menuItems: List<MenuItem>, menuId: Int): Boolean {
        // An empty answer keeps the sections already stored.
        if (menuItems.isEmpty()) return false
        database.menuQueries.transaction {
            menuItems.forEachIndexed { position, item ->
                database.menuQueries.insertMenu(
                    item.id.toLong(),
                    item.title,
                    item.filter,
                    item.infeedAdAliasList,
                    item.analyticsId,
                    parseColor(item.color),
                    position,
                    menuId,
                    false,
                    item.deeplink
                )
            }
            database.menuQueries.deleteMenusNotIn(menuItems.map { it.id.toLong() })
        }
        return true
    }

    // "#RRGGBB" or a color name; anything else leaves the menu without a color (-1).
    private fun parseColor(color: String?): Int =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: -1

    @Suppress("UNUSED_PARAMETER")
    private fun toMenu(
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
    ): Menu = Menu(id, title, filter, infeedAdAlias, analyticsId, color, position, deeplink)
}
