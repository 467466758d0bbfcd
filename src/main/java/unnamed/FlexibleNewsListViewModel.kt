package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import tv.zenbetix.people.data.dao.Menu

/**
 * A section's news: the stored news of the [menu] ([fetchList], fed by its controller from
 * [cachedDataLocal]), filled a page at a time from the content API with the section's filter
 * (`included_tags[]=cinema`, `filters[]=has_video`); [userAction] follows each request. A page
 * is asked for once, and none after the last one.
 */
class FlexibleNewsListViewModel(
    val cachedDataLocal: NewsRepository,
    private val loaderController: LoaderController,
    val menu: Menu
) : ViewModel(), ScopedSource {

    override val scope = CompositeDisposable()

    /** The subscription to the stored news, kept across the screen's recreations. */
    var disposable: Disposable? = null

    val fetchDebounceTimeInMs = 300L

    val fetchList = MutableLiveData<List<NewsItem>>()

    val userAction = MutableLiveData<Resource2<*>>()

    private var hasMore = true

    private var requestedOffset = -1

    fun loadPage(offset: Int, refresh: Boolean) {
        if (!refresh && (!hasMore || offset == requestedOffset)) return
        requestedOffset = offset
        val schedulers = loaderController.appSchedulers
        val filters = menu.filter?.split('&')?.filter { it.contains('=') }
            ?.associate { it.substringBefore('=') to it.substringAfter('=') } ?: emptyMap()
        userAction.value = Resource2.Loading
        scope.add(loaderController.restApi().getArticlesByFilters(filters, offset, PAGE_SIZE)
            .subscribeOn(schedulers.io)
            .flatMap { response ->
                val articles = response.body()?.data?.items
                if (response.isSuccessful && articles != null) {
                    Completable.fromAction { cachedDataLocal.linkMenuArticles(menu.id, articles, offset == 0, offset) }
                        .toSingleDefault(response)
                } else {
                    io.reactivex.Single.just(response)
                }
            }
            .observeOn(schedulers.main)
            .subscribe({ response ->
                if (response.isSuccessful) {
                    hasMore = response.body()?.data?.hasMore() ?: false
                } else {
                    requestedOffset = -1
                }
                userAction.value = if (response.isSuccessful) Resource2.Success(response) else Resource2.Failure(response)
            }, {
                requestedOffset = -1
                userAction.value = Resource2.Error(it)
            }))
    }

    override fun dispose() = scope.clear()

    override fun isDisposed(): Boolean = scope.size() == 0

    override fun onCleared() {
        scope.dispose()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
