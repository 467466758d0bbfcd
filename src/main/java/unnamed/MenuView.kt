/*
 * Screen view that adds one callback receiving a list of Menu items.
 */
package unnamed

import tv.zenbetix.people.data.dao.Menu

interface MenuView : ScreenView {
    fun showMenus(menus: List<Menu>)
}
