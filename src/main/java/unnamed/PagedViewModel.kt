package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.Scheduler

/**
 * A view model that loads its list page by page: each page is a request made by [createRequest],
 * whose state is published in [pageState]. Asking for a page drops the request still running.
 */
abstract class PagedViewModel<K>(appSchedulers: AppSchedulers) : BaseViewModel3() {

    protected val io: Scheduler = appSchedulers.io
    protected val main: Scheduler = appSchedulers.main

    /** The state of the last page asked for. */
    val pageState = MutableLiveData<Resource2<*>>()

    private var request: BaseRequestViewModel<*>? = null

    abstract fun createRequest(page: K, force: Boolean): BaseRequestViewModel<*>

    fun loadPage(page: K, force: Boolean = false) {
        request?.dispose()
        val next = createRequest(page, force)
        request = next
        next.stateRelay.observeOn(main).subscribe { pageState.value = it }.retainIfActive()
        next.load()
    }

    override fun onCleared() {
        request?.dispose()
        super.onCleared()
    }
}
