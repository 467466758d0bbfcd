package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The news of one tag: the stored articles linked to [tag], fed by pages of the content API.
 * A page is asked for from the position reached in the list; page 0 replaces the tag's links.
 */
class TagViewModel(
    private val tag: String,
    private val newsRepository: NewsRepository,
    private val loaderController: LoaderController,
    private val appSchedulers: AppSchedulers
) : ViewModel() {

    val itemsLiveData = MutableLiveData<List<NewsItem>>()

    /** How many articles of the tag are listed. */
    val countLiveData = MutableLiveData<Int>()

    /** Where the last page request stands. */
    val stateLiveData = MutableLiveData<Resource2<*>>()

    private val disposables = CompositeDisposable()

    private var request: TagArticlesUseCase? = null

    init {
        disposables.add(newsRepository.observeNewsByTagPath(tag)
            .observeOn(appSchedulers.main)
            .subscribe({
                itemsLiveData.value = it
                countLiveData.value = it.size
            }, { Timber.e(it, "news of tag %s", tag) }))
        loadPage(0, reset = true)
    }

    fun loadPage(position: Int, reset: Boolean) {
        val offset = if (reset) 0 else position
        request?.dispose()
        val newRequest = TagArticlesUseCase(loaderController.apiService(), newsRepository, tag, offset, PAGE_SIZE, appSchedulers)
        disposables.add(newRequest.stateRelay.observeOn(appSchedulers.main).subscribe { state ->
            if (request === newRequest) stateLiveData.value = state
            if (state is Resource2.Error) NewsLoadErrorHandler<Any>(newRequest).accept(state.throwable)
        })
        newRequest.load()
        request = newRequest
    }

    override fun onCleared() {
        request?.dispose()
        disposables.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
