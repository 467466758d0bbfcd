package tv.zenbetix.people.ui.mystar.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import timber.log.Timber
import unnamed.FavoritePeopleRepository
import unnamed.LoaderController
import unnamed.NewsItem
import unnamed.Resource2

/**
 * The news of the followed stars: the stored list ([newsItems]), filled page by page from the
 * content API, each page the news published before the last one held; [state] follows the request.
 */
class MyStarNewsViewModel(private val loaderController: LoaderController) : ViewModel() {

    val newsItems = MutableLiveData<List<NewsItem>>()

    private val stored: Disposable = loaderController.database().observeMyStarsNews()
        .observeOn(loaderController.appSchedulers.main)
        .subscribe({ newsItems.value = it }, { Timber.e(it, "my stars news") })

    val state = MutableLiveData<Resource2<*>>()

    private var loader: FavoritePeopleRepository? = null

    private var loaderState: Disposable? = null

    /** Loads the first page again, or the page after [last]; a page already on its way is dropped. */
    fun loadPage(last: NewsItem?) {
        loader?.dispose()
        loaderState?.dispose()
        val newLoader = loaderController.loadFavoritePeopleNews(last)
        loaderState = newLoader.stateRelay.observeOn(loaderController.appSchedulers.main).subscribe { state.value = it }
        newLoader.load()
        loader = newLoader
    }

    override fun onCleared() {
        stored.dispose()
        loader?.dispose()
        loaderState?.dispose()
    }
}
