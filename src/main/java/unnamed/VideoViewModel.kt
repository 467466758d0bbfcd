package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The state of the video screen, kept across its recreation: the news [videoId] and its detail
 * ([videoData]), the video to play ([selectedVideo]), whose load the screen's controller starts
 * once ([videoDisposable]), and whether it plays ([playbackState]). The component also hands it
 * the loaders, which it needs not: the news and its video are read from the cache.
 */
class VideoViewModel(
    val videoRepository: VideoRepository,
    newsRepository: NewsRepository,
    @Suppress("UNUSED_PARAMETER") loaderController: LoaderController,
    val schedulers: AppSchedulers,
    val videoId: String?
) : ViewModel(), ScopedSource {

    /** The subscriptions that end with the screen's state. */
    override val scope = CompositeDisposable()

    var videoDisposable: Disposable? = null

    val videoData = MutableLiveData<NewsDetail?>()

    val selectedVideo = MutableLiveData<Video2>()

    val playbackState = MutableLiveData<Boolean>()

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
}
