package tv.zenbetix.people.ui.news.detail

import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.network.pojo.Live

import unnamed.ActionFactory
import unnamed.Article2
import unnamed.LiveController
import unnamed.LiveUtils
import unnamed.LiveViewModel
import unnamed.Logger
import unnamed.NewsDetail
import unnamed.NewsDetailViewModel
import unnamed.NewsListView
import unnamed.NewsViewModel
import unnamed.PeopleSearchView
import unnamed.ScreenHost
import unnamed.StringUtils
import unnamed.TrackedScreen
import unnamed.Tracking
import unnamed.UserAction
import unnamed.UserActions
import unnamed.ValueObserver
import unnamed.Video2
import unnamed.ViewModelProvider
import unnamed.d9c
import unnamed.e9c
import unnamed.f9c
import unnamed.g9c
import unnamed.h9c
import unnamed.i9c
import unnamed.j9c
import unnamed.k9c

abstract class BaseNewsDetailDataController(screenHost: ScreenHost, newsId: Long, pathOrId: String, forceRefresh: Boolean, analyticsController: Tracking, trackedScreen: TrackedScreen, viewModelFactory: ViewModelProvider.Factory, iNewsDetailViewPresenter: NewsListView):
        DataController<NewsListView>(screenHost, iNewsDetailViewPresenter), PeopleSearchView {

    val newsId: Long
    val pathOrId: String
    val forceRefresh: Boolean
    val analytics: Tracking

    val liveController: LiveController
    val detailViewModel: NewsDetailViewModel
    val newsViewModel: NewsViewModel

    var detail: NewsDetail? = null
    var action: UserAction? = null
    var state: Video2? = null

    init {
        this.newsId = newsId
        this.pathOrId = pathOrId
        this.forceRefresh = forceRefresh
        this.analytics = analyticsController

        val context = screenHost.context
        val lifecycleOwner = screenHost.getLifecycleOwner()

        liveController = LiveController(context, lifecycleOwner, trackedScreen, viewModelProvider(viewModelFactory).get(LiveViewModel::class.java), analyticsController, iNewsDetailViewPresenter)

        detailViewModel = screenHost.viewModelProvider(viewModelFactory).get(NewsDetailViewModel::class.java)

        // Activity-scoped view model: reuse the one kept in the activity's store, or create and store a new one
        val viewModelStore = screenHost.activity.viewModelStore
        val canonicalName = NewsViewModel::class.java.canonicalName
        if (canonicalName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The key uses the same default prefix as ViewModelProvider, so ViewModelProvider.get on
        // the same activity store returns this instance.
        val key = StringUtils.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName)
        var viewModel = viewModelStore.mMap.get(key)
        if (viewModel is NewsViewModel) {
            // A reused model is passed to the requery factory so it can refresh before use.
            if (viewModelFactory is ViewModelProvider.OnRequeryFactory) {
                viewModelFactory.onRequery(viewModel)
            }
        } else {
            // A keyed factory also receives the store key.
            viewModel = if (viewModelFactory is ViewModelProvider.KeyedFactory) viewModelFactory.create(key, NewsViewModel::class.java)
                    else viewModelFactory.create(NewsViewModel::class.java)
            // Anything stored under the key that is not a NewsViewModel is replaced, and onCleared
            // releases it.
            val previous = viewModelStore.mMap.put(key, viewModel)
            previous?.onCleared()
        }
        newsViewModel = viewModel as NewsViewModel

        Logger.debug("BaseNewsDetailFragmentD")

        detailViewModel.load(pathOrId, forceRefresh)
        presenter.setLoading(false)

        val dataSource = newsViewModel.getNews(newsId)
        // getNews may return null, and then this news is not observed.
        dataSource?.observe(getLifecycleOwner(), j9c(this))

        detailViewModel.detail.observe(getLifecycleOwner(), d9c(this))
        detailViewModel.status.observe(getLifecycleOwner(), e9c(this))

        detailViewModel.related.observe(getLifecycleOwner(), k9c(this))
        detailViewModel.people.observe(getLifecycleOwner(), f9c(this))
        detailViewModel.articles.observe(getLifecycleOwner(), g9c(this))
        detailViewModel.videos.observe(getLifecycleOwner(), h9c(this))
        detailViewModel.comments.observe(getLifecycleOwner(), i9c(this))
    }

    override fun getPeople(): NewsDetail? {
        return detail
    }

    override fun unregisterAction() {
        val action = this.action
        // The field is not cleared, so a later onDetailLoaded will not start a new action.
        if (action != null) {
            UserActions.getInstance().end(action)
        }
    }

    fun observeLive(article: Article2) {
        val live = liveController.liveData?.value

        // Observe only if the article has a live, and either no live value exists yet or the
        // current one relates to this article.
        if (article.hasLive() && (live == null || LiveUtils.isRelated(live, context, article))) {
            liveController.liveData?.observe(getLifecycleOwner(), object: ValueObserver<Any?>() {
                override fun onChanged(live: Any?) {
                    // Null emissions are skipped, so the last shown live stays.
                    if (live != null) {
                        presenter.showLive(live as Live)
                    }
                }
            })
        }
    }

    open fun onDetailLoaded(detail: NewsDetail) {
        this.detail = detail
        // Only the first loaded detail starts an action, and only when its article has an action
        // name.
        if (action == null) {
            val article = detail.getArticle()
            var key = article.getActionName()
            if (key != null) {
                Logger.tree.log("action => %s", key)
                action = ActionFactory.create(key, article.getUrl())
            }
            action?.let { UserActions.getInstance().start(it) }
        }

        presenter.showDetail(detail)
        // The live is observed only once state has been set.
        if (state != null) {
            observeLive(detail.getArticle())
        }
    }

    override fun getSearchText(): String {
        return detailViewModel.searchText
    }
}
