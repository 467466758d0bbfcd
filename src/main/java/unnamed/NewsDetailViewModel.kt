package unnamed

import androidx.lifecycle.switchMap
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiResponse

class NewsDetailViewModel(
    newsDataSource: NewsDataSource,
    mediaDataSource: MediaDataSource,
    val peopleDataSource: PeopleDataSource,
    loaderController: LoaderController,
    preferenceController: AppPreferences,
    appSchedulers: AppSchedulers
) : BaseViewModel2(newsDataSource, mediaDataSource, loaderController, appSchedulers) {

    var articleRequest: BaseRequestViewModel<ApiResponse<List<Article>>>? = null
    var articleRequestDisposable: voa? = null
    var detailRequest: BaseRequestViewModel<ApiResponse<List<ArticleDetail>>>? = null
    val newsDetailObserver = NewsDetailObserver()

    inner class NewsDetailObserver : pe {
        override fun a(o: Any?) {
            val newsDetail = o as NewsDetail?

            if (newsDetail != null) {

                // Both a missing request and one without a response start a new request; only a
                // request that has a response is skipped.
                if (articleRequest?.hasResponse() != true) {
                    val tag = articleTag(newsDetail)
                    if (tag != null) {
                        // no need to listen any more
                        newsDetailLiveData.k(newsDetailObserver)
                        val newRequest = RelatedArticlesRequest(
                            loaderController.api(),
                            loaderController.database(),
                            newsDetail.articleId,
                            tag,
                            loaderController.config
                        )
                        track(this@NewsDetailViewModel, newRequest)
                        articleRequestDisposable = track(
                            this@NewsDetailViewModel,
                            newRequest.asDataSourceResultObservable
                                .o(schedulers.io)
                                .m(
                                    ArticlesResultConsumer(this@NewsDetailViewModel, newsDetail),
                                    ArticlesErrorConsumer,
                                    npa.c,
                                    npa.d
                                )
                        )
                        newRequest.launch()
                        // The new request is stored only after launch, so hasResponse on the next
                        // emission reflects this request.
                        articleRequest = newRequest
                    }
                }

                if (detailRequest?.hasResponse() != true) {
                    newsDetail.section.key?.let {
                        // Requests page 0 of the section, at most 30 details.
                        val newRequest = loaderController.fetchArticleDetails(0, it, limit = 30)
                        track(this@NewsDetailViewModel, newRequest)
                        track(
                            this@NewsDetailViewModel,
                            newRequest.asDataSourceResultObservable
                                .o(schedulers.io)
                                .m(
                                    FetchNewsSuccessConsumer,
                                    FetchNewsErrorConsumer,
                                    npa.c,
                                    npa.d
                                )
                        )
                        newRequest.launch()
                        detailRequest = newRequest
                    }
                }
            }
        }
    }

    val articleLiveData = oe<Resource2<ApiResponse<List<Article>>>>()

    val articlesLiveData by lazy {
        // Every new detail maps back to the same articleLiveData instance.
        newsDetailLiveData.switchMap { articleLiveData }
    }
    val articleDetailsLiveData by lazy {
        newsDetailLiveData.switchMap { newsState }
    }

    val relatedArticlesLiveData by lazy {
        newsDetailLiveData.switchMap { mediaState }
    }

    val relatedDetailsLiveData by lazy {
        newsDetailLiveData.switchMap { articleLiveData }
    }

    override fun onEvent(event: String, isAction: Boolean) {
        super.onEvent(event, isAction)
        // Observing starts on each event, so requests without a response are retried.
        newsDetailLiveData.g(newsDetailObserver)
    }

    override fun onPause() {
        // Tracked subscriptions are disposed and observation stops; onEvent must run again to
        // resume.
        disposables().e()
        newsDetailLiveData.k(newsDetailObserver)
    }

    override fun resetArticle() {
        val idle = Resource2.Idle
        newsState.l(idle)
        mediaState.l(idle)
        // The request is cancelled but kept, so its hasResponse still decides whether a later
        // emission refetches.
        articleRequest?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops newsDetailLiveData from holding this view model after it is cleared.
        newsDetailLiveData.k(newsDetailObserver)
    }
}
