package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.data.dao.Menu

/**
 * Hands each list of news sections read from the cache to the pager's view model.
 */
class NewsConsumer(private val viewModel: ArticleListViewModel) : Consumer<List<Menu>> {
    override fun accept(menus: List<Menu>) {
        viewModel.menus.value = menus
    }
}
