/*
 * Drives a news detail screen: on construction it gets its view models, starts loading the detail
 * by path or id, and ties each view model stream to one view call. A loaded detail is stored and
 * shown, starts a tracked user action while none exists, and begins live observation once the
 * video state has arrived. Lifecycle callbacks pass start and pause on to the detail view model,
 * and stop ends the current action. observeLive replaces any earlier live observer, so at most one
 * stays attached through it.
 */
package tv.zenbetix.people.ui.news.detail

import androidx.lifecycle.ViewModelProvider
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.data.network.pojo.Live

import unnamed.ActionFactory
import unnamed.AdLogger
import unnamed.Article2
import unnamed.ArticleListViewModel
import unnamed.LiveStoryPresenter
import unnamed.LiveUtils
import unnamed.LiveViewModel
import unnamed.NewsDetail
import unnamed.NewsDetailViewModel
import unnamed.NewsListView
import unnamed.NewsPicturesConsumer
import unnamed.PeopleSearchView
import unnamed.ScreenHost
import unnamed.Resource2
import unnamed.article
import unnamed.TrackedScreen
import unnamed.Tracking
import unnamed.UserAction
import unnamed.UserActions
import unnamed.ValueObserver
import unnamed.Video2

abstract class BaseNewsDetailDataController(screenHost: ScreenHost, newsId: Long, pathOrId: String, forceRefresh: Boolean, analyticsController: Tracking, trackedScreen: TrackedScreen, viewModelFactory: ViewModelProvider.Factory, iNewsDetailViewPresenter: NewsListView):
        DataController<NewsListView>(screenHost, iNewsDetailViewPresenter), PeopleSearchView {

    val newsId: Long
    val pathOrId: String
    val forceRefresh: Boolean
    val analytics: Tracking

    val liveController: LiveStoryPresenter
    val detailViewModel: NewsDetailViewModel
    val newsViewModel: ArticleListViewModel

    /**
     * Last detail delivered by onDetailLoaded; null until the first load arrives, which is also
     * what getPeople returns.
     */
    var detail: NewsDetail? = null
    var action: UserAction? = null
    /**
     * Set by the videos stream; while it is null, onDetailLoaded skips live observation.
     */
    var state: Video2? = null
    /**
     * Kept so a later observeLive call can detach it before attaching a new one.
     */
    private var liveObserver: ValueObserver<Any?>? = null

    init {
        this.newsId = newsId
        this.pathOrId = pathOrId
        this.forceRefresh = forceRefresh
        this.analytics = analyticsController

        val context = screenHost.context
        val lifecycleOwner = screenHost.getLifecycleOwner()

        liveController = LiveStoryPresenter(context, lifecycleOwner, trackedScreen, viewModelProvider(viewModelFactory).get(LiveViewModel::class.java), analyticsController, iNewsDetailViewPresenter)

        detailViewModel = screenHost.viewModelProvider(viewModelFactory).get(NewsDetailViewModel::class.java)

        // Activity-scoped view model: reuse the one kept in the activity's store, or create and store a new one
        newsViewModel = ViewModelProvider(screenHost.activity, viewModelFactory).get(ArticleListViewModel::class.java)

        AdLogger.debug("BaseNewsDetailFragmentD")

        detailViewModel.load(pathOrId, forceRefresh)
        // The indicator starts off; the state observer below turns it on only while the state
        // equals Resource2.Loading.
        view.setLoading(false)

        val dataSource = newsViewModel.menu(newsId)
        // The section's colour tints the page.
        dataSource.observe(getLifecycleOwner(), ValueObserver<Menu> { if (it.isValid) view?.showPage(it.themeColor) })

        detailViewModel.newsDetailLiveData.observe(getLifecycleOwner(), ValueObserver { onDetailLoaded(it) })
        detailViewModel.stateLiveData.observe(getLifecycleOwner(), ValueObserver { view?.setLoading(it == Resource2.Loading) })

        detailViewModel.related.observe(getLifecycleOwner(), ValueObserver { view?.showPeople(it) })
        detailViewModel.people.observe(getLifecycleOwner(), ValueObserver { view?.showVideos(it) })
        // The articles stream goes to a consumer that holds this controller rather than to a
        // single view call.
        detailViewModel.articles.observe(getLifecycleOwner(), NewsPicturesConsumer<Any>(this))
        // Saves the value before showing it, so a detail that loads afterwards also observes live.
        detailViewModel.videos.observe(getLifecycleOwner(), ValueObserver { state = it; view?.showPeopleInfo(it) })
        detailViewModel.comments.observe(getLifecycleOwner(), ValueObserver { view?.showNewsDetail(it) })
        detailViewModel.author.observe(getLifecycleOwner(), ValueObserver { view?.showAuthor(it) })
    }

    override fun getPeople(): NewsDetail? {
        return detail
    }

    /** The screen shows: the article's requests that have no answer yet are made. */
    override fun onStart() {
        detailViewModel.onEvent("start", false)
    }

    override fun onPause() {
        detailViewModel.onPause()
    }

    /**
     * The action is ended but not cleared, so a later onDetailLoaded starts no new one.
     */
    override fun onStop() {
        val action = this.action
        if (action != null) {
            UserActions.getInstance().end(action)
        }
    }

    fun observeLive(article: Article2) {
        val live = liveController.liveData?.value

        // Example: an article with a live and no live value yet is observed; with a value present,
        // only when LiveUtils.isRelated says the two match.
        if (article.hasLive() && (live == null || LiveUtils.isRelated(live, context, article))) {
            // Detaches the previous observer so repeated calls don't deliver each update twice.
            liveObserver?.let { liveController.liveData?.removeObserver(it) }
            val observer = object: ValueObserver<Any?> {
                override fun onChanged(live: Any?) {
                    // Null values are ignored; any other value is cast to Live before being passed
                    // to the view.
                    if (live != null) {
                        view?.updateLive(live as Live)
                    }
                }
            }
            liveObserver = observer
            liveController.liveData?.observe(getLifecycleOwner(), observer)
        }
    }

    open fun onDetailLoaded(detail: NewsDetail) {
        this.detail = detail
        // Only the first detail with an action name starts an action; with a null key nothing
        // starts, and the next loaded detail tries again.
        if (action == null) {
            val article = detail.article
            var key = article.getActionName()
            if (key != null) {
                AdLogger.tree.log("action => %s", key)
                action = ActionFactory.create(key, article.getUrl())
            }
            action?.let { UserActions.getInstance().start(it) }
        }

        view?.showDetail(detail)
        // If the detail arrives before the videos stream, this call does not observe live.
        if (state != null) {
            observeLive(detail.article)
        }
    }

    override fun getSearchText(): String {
        return detailViewModel.searchText
    }
}
