package tv.zenbetix.people.ui.people.news

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.ArticleListView
import unnamed.NewsListObserver
import unnamed.PeopleNewsController
import unnamed.PeopleNewsObserver
import unnamed.PeopleNewsView
import unnamed.PeopleNewsViewModel
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.ViewModelFactory

/**
 * A star's news tab: the stored news of the star in its list, the first page asked of the server
 * at once, and each page's state.
 */
class PeopleNewsListDataController(screenHost: ScreenHost,
                                   view: PeopleNewsView,
                                   factory: ViewModelFactory,
                                   private val remoteConfig: RemoteConfig) :
        DataController<PeopleNewsView>(screenHost, view), PeopleNewsController {

    val viewModel: PeopleNewsViewModel = viewModelProvider(factory).get(PeopleNewsViewModel::class.java)

    val newsListView: ArticleListView = view

    init {
        viewModel.newsLiveData.observe(lifecycleOwner, NewsListObserver(this))
        viewModel.pageState.observe(lifecycleOwner, PeopleNewsObserver(this))
        loadPage(0)
    }

    override fun loadPage(offset: Int) = viewModel.loadPage(offset)

    /** The videos' notice shows on the videos tab while the app shows videos. */
    override fun isInfoVideoEnabled(): Boolean = viewModel.tabType == 1 && remoteConfig.hasVideos()
}
