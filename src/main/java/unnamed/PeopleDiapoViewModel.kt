/*
 * Exposes a star and that star's stored photo stories as LiveData for the slideshow screen. Both
 * come from observe, which subscribes once, at construction. An error is logged and ends that
 * stream, so its LiveData keeps the last value it got.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable

/**
 * A star's photo slideshow: the star, and the stored news of the star it pages through.
 */
class PeopleDiapoViewModel(
    peopleId: String,
    peopleDataSource: PeopleDataSource,
    newsRepository: NewsRepository,
    private val appSchedulers: AppSchedulers
) : BaseViewModel3() {

    val images: LiveData<List<PeopleStory>> = observe(newsRepository.observePeopleStories(peopleId))

    val people: LiveData<People2> = observe(peopleDataSource.observePeople(peopleId))

    private fun <T> observe(source: Observable<T>): LiveData<T> {
        val data = MutableLiveData<T>()
        source.observeOn(appSchedulers.ui)
            .subscribe({ data.value = it }, { AdLogger.tree.e(it, "Error loading the star's photos") })
            .retainIfActive()
        return data
    }
}
