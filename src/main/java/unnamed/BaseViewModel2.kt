package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.Completable

/**
 * Base of the article view models: the news and media sources, the loaders and schedulers, the
 * article shown ([newsDetailLiveData], read from the news cache) and the state of the requests run
 * for it ([stateLiveData]).
 */
abstract class BaseViewModel2(
    val newsDataSource: NewsRepository,
    val mediaDataSource: MediaDataSource,
    val loaderController: LoaderController,
    val schedulers: AppSchedulers
) : BaseViewModel3() {

    val newsDetailLiveData = MutableLiveData<NewsDetail>()

    val stateLiveData = MutableLiveData<Resource2<*>>()

    /**
     * Shows the article [pathOrId] (a path when it holds a "/", else an id) from the news cache and
     * follows its changes. The content API's answer is stored first when [forceRefresh] is set or
     * the cache does not hold the article.
     */
    fun load(pathOrId: String, forceRefresh: Boolean) {
        val byPath = pathOrId.contains('/')
        val repository = newsDataSource
        val fetch = loaderController.restApi().getArticleById(pathOrId, if (byPath) "path" else "id")
            .flatMapCompletable { response ->
                response.body()?.data?.item?.let { repository.saveArticleDetail(it) } ?: Completable.complete()
            }
        stateLiveData.value = Resource2.Loading
        disposables.add((if (byPath) repository.existsByPath(pathOrId) else repository.existsById(pathOrId))
            .flatMapCompletable { cached -> if (cached && !forceRefresh) Completable.complete() else fetch }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .subscribe({ stateLiveData.value = Resource2.Idle }, { stateLiveData.value = Resource2.Error(it) }))
        disposables.add((if (byPath) repository.observeNewsDetailByPath(pathOrId) else repository.observeNewsDetailById(pathOrId))
            .observeOn(schedulers.main)
            .subscribe({ newsDetailLiveData.value = it }, { stateLiveData.value = Resource2.Error(it) }))
    }

    /** The screen shows the article again; a subclass resumes its work. */
    open fun onActive() {}

    /** An event of the screen (an action when [isAction]); a subclass reacts to it. */
    open fun onEvent(event: String, isAction: Boolean) {}

    /** The screen is paused; a subclass stops its work. */
    open fun onPause() {}

    /** The article is left; a subclass forgets its requests. */
    open fun resetArticle() {}
}
