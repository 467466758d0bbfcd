package tv.zenbetix.people.ui.news.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import unnamed.AppSchedulers
import unnamed.KeywordArticlesLoader
import unnamed.LoaderController
import unnamed.NewsItem
import unnamed.Resource2

/**
 * News searched by keyword: each page of the content API's answer for [query] is stored as the
 * search list (page 0 replaces it) and read back into [newsItems]; [results] follows the request.
 * Without a query the list is empty.
 */
class SearchNewsViewModel(
    private val loaderController: LoaderController,
    private val appSchedulers: AppSchedulers
) : ViewModel() {

    var query: String? = null
        private set

    val newsItems = MutableLiveData<List<NewsItem>>()

    val results = MutableLiveData<Resource2<*>>()

    private val disposables = CompositeDisposable()

    private var loader: KeywordArticlesLoader? = null

    private var loaderState: Disposable? = null

    init {
        disposables.add(loaderController.database().observeLatestNews()
            .observeOn(appSchedulers.main)
            .subscribe({ newsItems.value = if (query == null) emptyList() else it },
                { Timber.e(it, "search news") }))
    }

    fun onQueryChanged(value: CharSequence) = search(value.toString())

    fun search(query: String) {
        this.query = query
        loadPage(0, isRefresh = true)
    }

    fun loadPage(position: Int, isRefresh: Boolean) {
        val keyword = query
        if (keyword.isNullOrBlank()) {
            newsItems.value = emptyList()
            return
        }
        loader?.dispose()
        loaderState?.dispose()
        val newLoader = KeywordArticlesLoader(loaderController.apiService(), loaderController.database(),
            keyword, if (isRefresh) 0 else position, PAGE_SIZE, appSchedulers)
        loaderState = newLoader.stateRelay.observeOn(appSchedulers.main).subscribe { results.value = it }
        newLoader.load()
        loader = newLoader
    }

    /** Forgets the state of the last request, so its error is not shown for a new query. */
    fun reset() {
        results.value = Resource2.Idle
    }

    fun setHasQuery(hasQuery: Boolean) {
        if (!hasQuery) {
            query = null
            loader?.dispose()
            newsItems.value = emptyList()
        }
    }

    override fun onCleared() {
        loader?.dispose()
        loaderState?.dispose()
        disposables.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
