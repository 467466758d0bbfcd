package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import tv.zenbetix.people.data.dao.Menu

/**
 * The news sections a pager shows: [menus] holds the list its screen subscribed to once
 * ([subscription], kept for as long as the view model lives); [menu] one section by id.
 */
class ArticleListViewModel(
    appSchedulers: AppSchedulers,
    val repository: ArticleDataSource
) : ViewModel() {

    /** Where the sections are delivered. */
    val scheduler: Scheduler = appSchedulers.main

    val menus = MutableLiveData<List<Menu>>()

    var subscription: Disposable? = null

    private val menuById = mutableMapOf<Long, MutableLiveData<Menu>>()

    private val menuSubscriptions = mutableListOf<Disposable>()

    fun menu(id: Long): LiveData<Menu> = menuById.getOrPut(id) {
        MutableLiveData<Menu>().also { liveData ->
            menuSubscriptions.add(repository.getMenu(id).observeOn(scheduler)
                .subscribe({ liveData.value = it }, { AdLogger.e(it, "menu %d", id) }))
        }
    }

    override fun onCleared() {
        subscription?.dispose()
        menuSubscriptions.forEach { it.dispose() }
    }
}
