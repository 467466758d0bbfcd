package tv.zenbetix.people.ui.mystar.news

import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.network.response.ApiResponse
import unnamed.Resource2
import unnamed.ScreenHost
import unnamed.ValueObserver
import unnamed.ViewModelFactory

/**
 * Hands the followed stars' news to the screen, and the request's state: progress, whether more
 * can load, the error message.
 */
class MyStarNewsDataController(screenHost: ScreenHost, view: MyStarNewsView, factory: ViewModelFactory) :
    DataController<MyStarNewsView>(screenHost, view) {

    val viewModel: MyStarNewsViewModel = viewModelProvider(factory).get(MyStarNewsViewModel::class.java)

    init {
        viewModel.newsItems.observe(lifecycleOwner, ValueObserver { getView()?.setNews(it) })
        viewModel.state.observe(lifecycleOwner, ValueObserver { state ->
            val screen = getView() ?: return@ValueObserver
            when (state) {
                is Resource2.Loading -> screen.setLoadingState(true, false)
                is Resource2.Success -> {
                    screen.setLoadingState(false, false)
                    screen.onFlagChanged((state.response?.body() as ApiResponse<*>?)?.data?.hasMore() ?: false)
                }
                is Resource2.Error, is Resource2.Failure -> {
                    screen.setLoadingState(false, true)
                    screen.onFlagChanged(false)
                }
                else -> screen.setLoadingState(false, false)
            }
        })
    }

    /** The page after the last news shown, or the first when none is. */
    fun loadMore() = viewModel.loadPage(viewModel.newsItems.value?.lastOrNull())

    fun refresh() = viewModel.loadPage(null)
}
