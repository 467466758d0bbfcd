/*
 * Starts the stories load when created: it builds a StoriesSource, subscribes StoriesErrorHandler
 * to the source's state relay with scheduling from network to UI, starts the load, and separately
 * subscribes ListResultConsumer to the stored menu items with scheduling from database to UI. The
 * source and both subscriptions are passed to DeviceHelper.filterIfAllowed with this view model.
 * Errors on the state stream go to LogErrorConsumer, and errors on the database stream go to
 * StoriesDbErrorHandler.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.internal.functions.Functions
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiResponse

class StoriesViewModel(val storyDataSource: StoryRepository, loaderController: LoaderController, appSchedulers: AppSchedulers):BaseViewModel3() {
    val storiesLiveData = MutableLiveData<Resource2<ApiResponse<List<Story>>>>()
    val itemsLiveData = MutableLiveData<List<StoryItem>>()
    val appSchedulers: AppSchedulers

    val loaderController: LoaderController

    init {
        this.appSchedulers = appSchedulers
        this.loaderController = loaderController
        val source = StoriesSource(loaderController.getApiClient(), "stories-gala", loaderController.storyDataSourceLazy.get(), loaderController.appSchedulers)
        DeviceHelper.filterIfAllowed(this,source)
        val state = DeviceHelper.composeWithAppSchedulersNetworkToUi<Resource2<ApiResponse<List<Story>>>>(source.stateRelay, appSchedulers)
            .subscribe(
                StoriesErrorHandler(this),
                LogErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer()
            )
        DeviceHelper.filterIfAllowed(this, state)
        // The state subscription exists before load starts, so states emitted once loading begins
        // reach the subscriber.
        source.load()
        val loadStoriesFromDb = DeviceHelper.composeWithAppSchedulersDbToUi<List<StoryItem>>(storyDataSource.observeMenuItems(), appSchedulers).subscribe(
            ListResultConsumer<Any>(this),
            StoriesDbErrorHandler.instance,
            Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        DeviceHelper.filterIfAllowed(this,loadStoriesFromDb)
    }
}
