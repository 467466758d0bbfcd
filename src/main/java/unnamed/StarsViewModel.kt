package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tv.zenbetix.people.data.network.pojo.People

/**
 * The stars of "My Stars": the stars followed (the favourites kept in the database), and the
 * suggested stars, the most popular stars from the server ranked as it orders them.
 */
class StarsViewModel(
    private val peopleDataSource: PeopleDataSource,
    private val appSchedulers: AppSchedulers,
    private val loaderController: LoaderController
) : BaseViewModel3() {

    /** The followed stars, by name. */
    val followedStars: LiveData<List<People2>> = observe(peopleDataSource.observeAllPeople())

    /** How many stars are followed. */
    val followedCount: LiveData<Int> = observe(peopleDataSource.observeCount())

    /** The suggested stars stored by [setPeoples], in their rank. */
    val suggestedStars: LiveData<List<People2>> = observe(peopleDataSource.observeRecent())

    /** The last page of popular stars the server answered, in its order. */
    val popularPeople = MutableLiveData<List<People>>()

    /** Fails with the error of the last load of the popular stars, null once one succeeds. */
    val loadError = MutableLiveData<Throwable?>()

    private fun <T> observe(source: io.reactivex.Observable<T>): LiveData<T> {
        val data = MutableLiveData<T>()
        source.observeOn(appSchedulers.ui)
            .subscribe({ data.value = it }, { AdLogger.tree.e(it, "Error loading stars") })
            .retainIfActive()
        return data
    }

    /** Asks the server for the popular stars from [offset]. */
    fun loadSuggested(offset: Int = 0) {
        loaderController.restApi().getPopularPeople(offset)
            .subscribeOn(appSchedulers.io)
            .observeOn(appSchedulers.ui)
            .subscribe({ response ->
                val peoples = response.body()?.data?.items
                if (response.isSuccessful && peoples != null) {
                    loadError.value = null
                    popularPeople.value = peoples
                } else {
                    loadError.value = IllegalStateException("popular people: HTTP ${response.code()}")
                }
            }, { loadError.value = it })
            .retainIfActive()
    }

    /** Stores the popular stars ranked from the first, so [suggestedStars] shows them in order. */
    fun setPeoples(peoples: List<People>) {
        io.reactivex.Completable.fromAction { peopleDataSource.savePeopleAtPosition(peoples, 0) }
            .subscribeOn(appSchedulers.db)
            .subscribe({}, { AdLogger.tree.e(it, "Error saving suggested stars") })
            .retainIfActive()
    }
}
