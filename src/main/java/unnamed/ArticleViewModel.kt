package unnamed

import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

class ArticleViewModel(
    articleId: String,
    dataSource: NewsDataSource,
    mediaDataSource: MediaDataSource,
    loaderController: LoaderController,
    appSchedulers: AppSchedulers
) : BaseViewModel2(dataSource, mediaDataSource, loaderController, appSchedulers) {
    val slides = MutableLiveData<List<NewsVideo>>()
    /**
     * Observer of the news detail, starts loading its slideshow
     */
    var newsObserver: ValueObserver<NewsDetail> = NewsObserver()

    var slideshowLoader: BaseRequestViewModel<ApiResponse<List<Article>>>? = null

    var subscription: voa? = null

    init {
        load(articleId, false)
    }

    override fun onActive() {

        // Only one DetailObserver is ever attached, however often onActive runs.
        if (detailObserver == null) {
            val observer = DetailObserver()
            detailObserver = observer
            newsDetail.observeForever(observer)
        }

        newsDetail.observeForever(newsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Observers added with observeForever have no lifecycle, so this one must be removed by
        // hand.
        newsDetail.removeObserver(newsObserver)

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
            it.news()?.slideshowId()?.let { slideshowId ->
                if (slideshowLoader == null) {
                    val news = it.news()!!
                    val newsId = news.id()
                    // News without keywords loads with an empty tag.
                    val tag = getKeywordsString(news) ?: ""
                    val loader = SlideshowLoader(loaderController.apiService(), loaderController.database(),
                            loaderController.schedulers, tag, newsId, slideshowId, 6)
                    filterIfAllowed(this@ArticleViewModel, loader)
                    loader.load()
                    slideshowLoader = loader
                    newsDetail.removeObserver(this)
                }
            }
        }

    }
}
