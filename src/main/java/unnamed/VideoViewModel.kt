package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The state of the video screen, kept across its recreation: the news [videoId] and its detail
 * ([videoData]), the video to play ([selectedVideo]), whose load the screen's controller starts
 * once ([videoDisposable]), and whether it plays ([playbackState]). It asks the loaders for the
 * news now and stores it with its video, then the other video news sharing its keywords as the
 * video's related videos ([associatedVideos]); the screen reads them all from the cache.
 */
class VideoViewModel(
    val videoRepository: VideoRepository,
    newsRepository: NewsRepository,
    loaderController: LoaderController,
    val schedulers: AppSchedulers,
    val videoId: String?
) : ViewModel(), ScopedSource {

    /** The subscriptions that end with the screen's state. */
    override val scope = CompositeDisposable()

    var videoDisposable: Disposable? = null

    val videoData = MutableLiveData<NewsDetail?>()

    val selectedVideo = MutableLiveData<Video2>()

    val playbackState = MutableLiveData<Boolean>()

    /** The videos stored as related to this one. */
    val associatedVideos = MutableLiveData<MutableList<Video2>>()

    init {
        videoId?.let { id ->
            scope.add(loaderController.load(id)
                .subscribeOn(schedulers.io)
                .flatMapCompletable { response ->
                    val detail = response.body()?.data?.item ?: return@flatMapCompletable Completable.complete()
                    newsRepository.saveArticleDetail(detail)
                        .andThen(videoRepository.getNews(id).firstOrError())
                        .flatMapCompletable { video ->
                            loaderController.restApi().getVideoArticles(id, detail.keywords.orEmpty().joinToString(", "), ASSOCIATED_LIMIT)
                                .flatMapCompletable { videoRepository.getNewsFor(it.body()?.data?.items.orEmpty(), id, video.id) }
                        }
                }
                .subscribe({}, { Timber.w(it, "video news %s not loaded", id) }))
            scope.add(videoRepository.getNews(id).map { it.id }.distinctUntilChanged()
                .switchMap { videoRepository.getNewsFor(it) }
                .observeOn(schedulers.main)
                .subscribe({ associatedVideos.value = it.toMutableList() }, { Timber.w(it, "no related videos of %s", id) }))
        }
    }

    private val detailDisposable: Disposable? = videoId?.let { id ->
        newsRepository.observeNewsDetail(id)
            .observeOn(schedulers.main)
            .subscribe({ videoData.value = it }, { Timber.w(it, "no stored news %s", id) })
    }

    override fun onCleared() {
        detailDisposable?.dispose()
        scope.dispose()
    }

    override fun dispose() = scope.dispose()

    override fun isDisposed() = scope.isDisposed

    private companion object {
        /** How many related videos are asked for. */
        const val ASSOCIATED_LIMIT = 6
    }
}
