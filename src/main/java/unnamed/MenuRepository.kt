/*
 * Menu storage contract: an RxJava stream of all menus, one menu fetched by id, and a save of
 * network items that returns a Boolean.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.data.network.pojo.MenuItem

interface MenuRepository {
    fun getMenus(): Observable<List<Menu>>
    fun getMenu(id: Long): Single<Menu>
    fun saveItems(menuItems: List<MenuItem>, menuId: Int): Boolean
}
