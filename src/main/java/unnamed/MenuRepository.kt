package unnamed

import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.data.network.pojo.MenuItem

/**
 * Menus are read by a Long id, but their items are saved under an Int id.
 */
interface MenuRepository {
    fun getMenus(): hoa<List<Menu>>
    fun getMenu(id: Long): ooa<Menu>
    fun saveItems(menuItems: List<MenuItem>, menuId: Int): Boolean
}
