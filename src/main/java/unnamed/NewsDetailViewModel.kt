/*
 * Loads and exposes what a news detail screen shows, all keyed on newsDetailLiveData. While
 * NewsDetailObserver is attached (from onEvent until onPause or onCleared), a detail emission can
 * start two requests: a related-articles request on the article's first keyword, and an
 * article-details request on its main star. Each starts only while no earlier request of its kind
 * has a response. Both requests and their subscriptions are tracked in disposables, and the
 * related results are posted into articleLiveData and mediaState. The follow-based fields re-query
 * their data sources for each distinct detail and subscribe only while observed. load stores a
 * missing slideshow from the API.
 */
package unnamed

import io.reactivex.functions.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.switchMap
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * peopleDataSource is kept as a property, and the other sources feed BaseViewModel2 and the follow
 * lambdas below.
 */
class NewsDetailViewModel(
    newsDataSource: NewsRepository,
    mediaDataSource: MediaDataSource,
    val peopleDataSource: PeopleDataSource,
    loaderController: LoaderController,
    preferenceController: AppPreferences,
    appSchedulers: AppSchedulers
) : BaseViewModel2(newsDataSource, mediaDataSource, loaderController, appSchedulers) {

    /**
     * A non-null request with a response stops later detail emissions from starting another;
     * resetArticle disposes it and sets it back to null.
     */
    var articleRequest: BaseRequestViewModel<ApiResponse<List<Article>>>? = null
    /**
     * The same subscription is also added to disposables, so clearing them in onPause stops
     * delivery as well.
     */
    var articleRequestDisposable: Disposable? = null
    /**
     * Unlike articleRequest, this is never reset in this class, so once it has a response no new
     * details request starts.
     */
    var detailRequest: BaseRequestViewModel<ApiResponse<List<ArticleDetail>>>? = null
    /**
     * A single instance, so removeObserver in onChanged, onPause and onCleared finds the object
     * that observeForever registered.
     */
    val newsDetailObserver = NewsDetailObserver()

    inner class NewsDetailObserver : Observer<Any?> {
        override fun onChanged(o: Any?) {
            // The cast allows null, and a null detail does nothing.
            val newsDetail = o as NewsDetail?

            if (newsDetail != null) {

                // `!= true` also covers a null request, so the first emission always tries; after
                // a response, later emissions skip.
                if (articleRequest?.hasResponse() != true) {
                    // Without a first keyword, nothing is requested and the observer stays
                    // attached, so a later emission with keywords can still start the request.
                    val tag = articleTag(newsDetail)
                    if (tag != null) {
                        // no need to listen any more
                        newsDetailLiveData.removeObserver(newsDetailObserver)
                        val newRequest = RelatedArticlesRequest(
                            loaderController.api(),
                            loaderController.database(),
                            newsDetail.apiId,
                            tag,
                            loaderController.schedulers
                        )
                        // Tracking the request itself means clearing disposables disposes it too.
                        track(this@NewsDetailViewModel, newRequest)
                        // The subscription is made before load is called, so the consumers are
                        // attached when load begins emitting; the io scheduler is why
                        // ArticlesResultConsumer posts its values.
                        articleRequestDisposable = track(
                            this@NewsDetailViewModel,
                            newRequest.stateRelay
                                .observeOn(schedulers.io)
                                .subscribe(
                                    ArticlesResultConsumer(this@NewsDetailViewModel, newsDetail),
                                    ArticlesErrorConsumer,
                                    Functions.EMPTY_ACTION,
                                    Functions.emptyConsumer()
                                )
                        )
                        newRequest.load()
                        articleRequest = newRequest
                    }
                }

                // Independent of the branch above, so a detail without keywords still gets its
                // main star's articles requested.
                if (detailRequest?.hasResponse() != true) {
                    newsDetail.mainPeopleId?.let {
                        // First argument 0, with a limit of 30, for the main star's id; a null
                        // mainPeopleId skips the request.
                        val newRequest = loaderController.fetchArticleDetails(0, it, limit = 30)
                        track(this@NewsDetailViewModel, newRequest)
                        track(
                            this@NewsDetailViewModel,
                            newRequest.stateRelay
                                .observeOn(schedulers.io)
                                .subscribe(
                                    FetchNewsSuccessConsumer,
                                    FetchNewsErrorConsumer,
                                    Functions.EMPTY_ACTION,
                                    Functions.emptyConsumer()
                                )
                        )
                        newRequest.load()
                        detailRequest = newRequest
                    }
                }
            }
        }
    }

    /**
     * Written by ArticlesResultConsumer through postValue from the io thread.
     */
    val articleLiveData = MutableLiveData<Resource2<ApiResponse<List<Article>>>>()

    /**
     * The switchMap lambda ignores the detail, so this forwards articleLiveData, but only after
     * newsDetailLiveData has emitted once; lazy delays building the mediator until first read.
     */
    val articlesLiveData by lazy {
        newsDetailLiveData.switchMap { articleLiveData }
    }
    /**
     * Same pattern, forwarding newsState, which is the base stateLiveData.
     */
    val articleDetailsLiveData by lazy {
        newsDetailLiveData.switchMap { newsState }
    }

    /**
     * Same pattern, forwarding mediaState.
     */
    val relatedArticlesLiveData by lazy {
        newsDetailLiveData.switchMap { mediaState }
    }

    /**
     * Forwards the same articleLiveData as articlesLiveData.
     */
    val relatedDetailsLiveData by lazy {
        newsDetailLiveData.switchMap { articleLiveData }
    }

    /**
     * Attaching here is what starts the requests; observeForever has no lifecycle, so onPause and
     * onCleared must detach it.
     */
    override fun onEvent(event: String, isAction: Boolean) {
        super.onEvent(event, isAction)
        newsDetailLiveData.observeForever(newsDetailObserver)
    }

    /**
     * Clearing disposables disposes every request and subscription added through track, while
     * articleRequest and detailRequest stay assigned.
     */
    override fun onPause() {
        disposables.clear()
        newsDetailLiveData.removeObserver(newsDetailObserver)
    }

    /**
     * Both the base state and the related state go back to Idle; detailRequest is left as it is.
     */
    override fun resetArticle() {
        val idle = Resource2.Idle
        newsState.value = idle
        mediaState.value = idle
        // The request is cancelled and dropped, so a later emission starts a new one.
        articleRequest?.dispose()
        articleRequest = null
    }

    /**
     * Otherwise the forever observer, an inner class, would keep this view model referenced from
     * newsDetailLiveData.
     */
    override fun onCleared() {
        super.onCleared()
        newsDetailLiveData.removeObserver(newsDetailObserver)
    }

    /** The state of the article's load. */
    val newsState get() = stateLiveData

    /** The state of the related articles' request. */
    val mediaState = MutableLiveData<Resource2<*>>()

    /** The keyword the related articles are searched with: the article's first. */
    val searchText: String get() = newsDetailLiveData.value?.let { articleTag(it) } ?: ""

    /**
     * Only a detail not equal to the previous one passes, so follow does not re-query the sources
     * for an equal detail.
     */
    private val shownDetail = Transformations.distinctUntilChanged(newsDetailLiveData)

    /** The stars of the article. */
    val people: LiveData<List<People2>> = follow { peopleDataSource.observePeopleForNews(it.apiId) }

    /** The article's video. */
    val videos: LiveData<Video2> = follow { mediaDataSource.getNews(it.apiId) }

    /** The articles stored as related to this one. */
    val related: LiveData<List<NewsItem>> = follow { newsDataSource.observeRelatedNews(it.apiId) }

    /** The news of the article's main star. */
    val articles: LiveData<List<NewsItem>> = follow { detail -> detail.mainPeopleId?.let { newsDataSource.observePeopleNews(it) } }

    /** The article's main star. */
    val comments: LiveData<People2> = follow { detail -> detail.mainPeopleId?.let { peopleDataSource.observePeople(it) } }

    /** The article's author, stored with the article. */
    val author: LiveData<Author> = follow { detail -> detail.authorId?.let { newsDataSource.observeAuthor(it) } }

    /** The pictures of the article's slideshow. */
    val slideshowItems: LiveData<List<SlideshowItem>> = follow { detail -> detail.slideshowId?.let { mediaDataSource.getSlideshowItems(it) } }

    /** Stores the article's slideshow from the content API when the cache does not hold it yet. */
    fun load() {
        // Returns at once when there is no current detail or it has no slideshow id.
        val slideshowId = newsDetailLiveData.value?.slideshowId ?: return
        // A saved slideshow completes at once; otherwise the API body is saved, and a null body
        // completes without saving. Errors are only logged.
        disposables.add(mediaDataSource.isSlideshowSaved(slideshowId)
            .flatMapCompletable { saved ->
                if (saved) Completable.complete()
                else loaderController.api().getSlideShow("slideshows/$slideshowId.json").flatMapCompletable { response ->
                    response.body()?.let { mediaDataSource.saveSlideshow(slideshowId, it) } ?: Completable.complete()
                }
            }
            .subscribeOn(schedulers.io)
            .subscribe({}, { AdLogger.e(it, "slideshow %s", slideshowId) }))
    }

    /**
     * Null when keywords is null or empty; for example, keywords ["a", "b"] gives "a".
     */
    private fun articleTag(detail: NewsDetail): String? = detail.keywords?.firstOrNull()

    /** What [source] gives for the article shown, on the main thread; nothing when it gives no source. */
    private fun <T : Any> follow(source: (NewsDetail) -> Observable<T>?): LiveData<T> = shownDetail.switchMap { detail ->
        val observable = source(detail)
        // A new LiveData for each distinct detail; when switchMap drops the previous one, its
        // onInactive disposes that subscription.
        object : LiveData<T>() {
            var subscription: Disposable? = null

            // Moving emissions to the main scheduler is needed because `value` is set directly; a
            // null observable leaves this LiveData without a value.
            override fun onActive() {
                subscription = observable?.observeOn(schedulers.main)
                    ?.subscribe({ value = it }, { AdLogger.e(it, "article %s", detail.apiId) })
            }

            // Because the subscription is disposed here, the next onActive subscribes again and
            // reads from the source anew.
            override fun onInactive() {
                subscription?.dispose()
            }
        }
    }
}

/**
 * Returns its argument so a call can wrap an expression; the disposable stays in disposables until
 * they are cleared.
 */
private fun track(viewModel: BaseViewModel3, disposable: Disposable): Disposable {
    viewModel.disposables.add(disposable)
    return disposable
}

/** Keeps the related articles' request result for the article it was made for. */
class ArticlesResultConsumer(val viewModel: NewsDetailViewModel, val newsDetail: NewsDetail) :
    Consumer<Resource2<ApiResponse<List<Article>>>> {
    /**
     * postValue is used for both because accept runs on the io scheduler chosen in the
     * subscription.
     */
    override fun accept(resource: Resource2<ApiResponse<List<Article>>>) {
        viewModel.articleLiveData.postValue(resource)
        viewModel.mediaState.postValue(resource)
    }
}

/**
 * Errors are only logged, and the states keep their last posted values.
 */
object ArticlesErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.e(t, "related articles")
    }
}
