package unnamed

import android.content.Context
import dagger.Lazy

/**
 * The loaders' hub: the content API, the repositories the loaded answers are stored in, and the
 * schedulers the loads run on. View models build their requests from it.
 */
class LoaderController(
    private val context: Context,
    private val appApis: AppApis,
    private val newsRepository: NewsRepository,
    private val peopleDataSource: PeopleDataSource,
    val mediaSourceLazy: Lazy<MediaDataSource>,
    val storyDataSourceLazy: Lazy<StoryRepository>,
    val appSchedulers: AppSchedulers
) {
    val schedulers: AppSchedulers
        get() = appSchedulers

    fun restApi(): PeopleApi = appApis.peopleApi

    fun apiService(): PeopleApi = appApis.peopleApi

    fun api(): PeopleApi = appApis.peopleApi

    fun getApiClient(): PeopleApi = appApis.peopleApi

    /** The news cache the loaded articles go to. */
    fun database(): NewsRepository = newsRepository
}
