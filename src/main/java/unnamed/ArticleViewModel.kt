package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * The slideshow screen's model: the article [articleId] from the news cache, then the pictures of
 * its slideshow ([itemsLiveData], fetched once when the media cache lacks them), the article with
 * its slide count ([newsLiveData]), messages to show ([eventLiveData]) and the slideshows linked to
 * it ([slides]).
 */
class ArticleViewModel(
    val articleId: String,
    dataSource: NewsRepository,
    mediaDataSource: MediaDataSource,
    loaderController: LoaderController,
    appSchedulers: AppSchedulers
) : BaseViewModel2(dataSource, mediaDataSource, loaderController, appSchedulers) {
    val slides = MutableLiveData<List<NewsVideo>>()
    val itemsLiveData = MutableLiveData<List<SlideshowItem>>()
    val newsLiveData = MutableLiveData<Article2>()
    val eventLiveData = MutableLiveData<Int>()
    var detailObserver: DetailObserver? = null
    /**
     * Observer of the news detail, starts loading its slideshow
     */
    var newsObserver: ValueObserver<NewsDetail> = NewsObserver()

    var slideshowLoader: BaseRequestViewModel<ApiResponse<List<Article>>>? = null

    var subscription: Disposable? = null

    init {
        load(articleId, false)
    }

    override fun onActive() {

        // Only one DetailObserver is ever attached, however often onActive runs.
        if (detailObserver == null) {
            val observer = DetailObserver()
            detailObserver = observer
            newsDetailLiveData.observeForever(observer)
        }

        newsDetailLiveData.observeForever(newsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Observers added with observeForever have no lifecycle, so this one must be removed by
        // hand.
        newsDetailLiveData.removeObserver(newsObserver)
        detailObserver?.let { newsDetailLiveData.removeObserver(it) }

    }

    /**
     * Observer of the news detail: shows the pictures of its slideshow, fetching them first when
     * the media cache does not hold them, and the news with its slide count.
     */
    inner class DetailObserver : ValueObserver<NewsDetail> {
        private var slideshowId: String? = null

        override fun onChanged(value: NewsDetail?) {
            val detail = value ?: return
            val id = detail.slideshowId ?: return
            if (id == slideshowId) {
                newsLiveData.value = SlideshowArticle(detail, itemsLiveData.value?.size ?: 0)
                return
            }
            slideshowId = id
            disposables.add(mediaDataSource.isSlideshowSaved(id)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .subscribe(SlideshowStarter<Any>(this@ArticleViewModel, id), SlideshowContentErrorHandler<Throwable>(id)))
            disposables.add(mediaDataSource.getSlideshowItems(id)
                // The cache answers an empty list until the fetched slideshow is stored: the start page waits for the pictures
                .filter { it.isNotEmpty() }
                .observeOn(schedulers.main)
                .subscribe({ items ->
                    itemsLiveData.value = items
                    newsLiveData.value = SlideshowArticle(newsDetailLiveData.value ?: detail, items.size)
                }, LogErrorConsumer))
        }
    }

    inner class NewsObserver : ValueObserver<NewsDetail> {

        override fun onChanged(it: NewsDetail?) {
            // here we receive news detail
            it?.let {
                // A null detail is ignored.
                slideshow(it)
            }
        }

        private fun slideshow(it: NewsDetail) {
            it.slideshowId?.let { slideshowId ->
                if (slideshowLoader == null) {
                    val newsId = it.apiId
                    // News without keywords loads with an empty tag.
                    val tag = DeviceHelper.getKeywordsString(it) ?: ""
                    val loader = SlideshowLoader(loaderController.apiService(), loaderController.database(),
                            loaderController.schedulers, tag, newsId, slideshowId, 6)
                    DeviceHelper.filterIfAllowed(this@ArticleViewModel, loader)
                    loader.load()
                    slideshowLoader = loader
                    disposables.add(mediaDataSource.getNewsVideos(newsId)
                        .observeOn(schedulers.main)
                        .subscribe(slides::setValue, LogErrorConsumer))
                    newsDetailLiveData.removeObserver(this)
                }
            }
        }

    }
}
