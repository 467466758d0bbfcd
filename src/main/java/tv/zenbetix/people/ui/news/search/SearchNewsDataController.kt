/*
 * Owns the search screen's view model and the subscription to typed queries. On construction it
 * fetches SearchNewsViewModel through the given factory. It then observes newsItems and results
 * with the controller's lifecycle owner, so each update reaches observers built around this
 * controller. The remote config and schedulers are exposed for the view holder's use.
 */
package tv.zenbetix.people.ui.news.search

import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.Disposable
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.RemoteConfig
import unnamed.Resource2
import unnamed.ScreenHost
import unnamed.SearchNewsResultConsumer
import unnamed.SearchNewsView

class SearchNewsDataController(
    screenHost: ScreenHost,
    val remoteConfig: RemoteConfig,
    val appSchedulers: AppSchedulers,
    viewModelFactory: ViewModelProvider.Factory,
    view: SearchNewsView
): DataController<SearchNewsView>(screenHost, view), ScopeMarker {

    val viewModel: SearchNewsViewModel =
        viewModelProvider(viewModelFactory).get<SearchNewsViewModel>(SearchNewsViewModel::class.java).apply {
        newsItems.observe(lifecycleOwner, LoaderObserver(this@SearchNewsDataController))
        results.observe(lifecycleOwner, SearchNewsResultConsumer<Resource2<*>>(this@SearchNewsDataController))
    }

    /**
     * The view holder assigns its debounced query subscription here each time its init runs.
     */
    var queryDisposable: Disposable? = null

}
