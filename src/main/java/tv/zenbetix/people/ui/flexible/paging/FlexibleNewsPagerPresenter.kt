/*
 * Connects a menu view to a shared ArticleListViewModel: construction starts the news stream
 * subscription at most once per view model, then pushes each menus value to the view while the
 * host lifecycle allows.
 */
package tv.zenbetix.people.ui.flexible.paging

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.dao.Menu
import unnamed.ArticleListViewModel
import unnamed.MenuView
import unnamed.NewsConsumer
import unnamed.NewsErrorHandler
import unnamed.FlexibleNewsPagerController
import unnamed.ScreenHost

class FlexibleNewsPagerPresenter(
    screenHost: ScreenHost,
    view: MenuView,
    factory: ViewModelProvider.Factory
) :
    DataController<MenuView>(screenHost, view), FlexibleNewsPagerController {

    val viewModel: ArticleListViewModel =
        viewModelProvider(factory)[ArticleListViewModel::class.java]

    init {
        // The subscription is kept on the view model, so a presenter rebuilt for the same view
        // model reuses it. Debounce passes on only the last news emission, once 300 ms go by
        // without a new one.
        if (viewModel.subscription == null) {
            viewModel.subscription =
                viewModel.repository.observeNews().debounce(300, TimeUnit.MILLISECONDS).observeOn(viewModel.scheduler)
                    .subscribe(NewsConsumer(viewModel), NewsErrorHandler)
        }
        viewModel.menus.observe(
            screenHost.lifecycleOwner,
            object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    view.showMenus((o as List<Menu>?) ?: emptyList())
                }
            }
        )
    }
}
