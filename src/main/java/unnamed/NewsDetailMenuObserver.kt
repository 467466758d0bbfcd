/*
 * Forwards the theme color of each valid Menu it observes to the controller's menu selector; null
 * or invalid menus are ignored.
 */
package unnamed

import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerDataController

class NewsDetailMenuObserver<T>(val controller: NewsDetailPagerDataController) : ValueObserver<Any> {

    override fun onChanged(value: Any?) {
        val menu = value as Menu?
        if(menu?.isValid == true) {
            controller.menuSelector.select(menu.themeColor)
        }
    }

}
