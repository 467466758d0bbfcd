package unnamed

import io.reactivex.Observable
import tv.zenbetix.people.data.dao.Menu

/**
 * The news sections (menus) stored in the cache, as the section pagers and the article pager read
 * them.
 */
class ArticleDataSource(database: NewsDatabase, appSchedulers: AppSchedulers) :
    MenuRepository by MenuRepositoryImpl(database, appSchedulers) {

    /** The visible sections in their order, again on every change. */
    fun observeNews(): Observable<List<Menu>> = getMenus()
}
