package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable

/**
 * Searching stars by name: the stars stored whose name starts or ends with the keywords, kept up
 * to date while the server's answer for the keywords is stored.
 */
class PeopleSearchFeature(
    private val peopleDataSource: PeopleDataSource,
    private val loaderController: LoaderController,
    private val appSchedulers: AppSchedulers
) : BaseViewModel3() {

    /** The stars found for the last keywords; empty for blank keywords or when none matches. */
    val results = MutableLiveData<List<People2>>()

    /** Whether the server is still asked for the last keywords. */
    val loading = MutableLiveData<Boolean>()

    private var localSearch: Disposable? = null
    private var request: SearchPeopleUseCase? = null

    fun search(keywords: String?) {
        localSearch?.dispose()
        request?.dispose()
        val query = keywords?.trim().orEmpty()
        if (query.isEmpty()) {
            loading.value = false
            results.value = emptyList()
            return
        }
        localSearch = peopleDataSource.searchPeople(query)
            .observeOn(appSchedulers.ui)
            .subscribe({ results.value = it }, { AdLogger.tree.e(it, "Error searching people") })
            .retainIfActive()
        request = SearchPeopleUseCase(loaderController.restApi(), query, 0, PAGE_SIZE, peopleDataSource, appSchedulers).also {
            it.stateRelay.observeOn(appSchedulers.ui)
                .subscribe { state -> loading.value = state == Resource2.Loading }
                .retainIfActive()
            it.load()
        }
    }

    override fun onCleared() {
        request?.dispose()
        super.onCleared()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
