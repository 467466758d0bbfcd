package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.internal.functions.Functions
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiDetailResponse

/**
 * The story screen's data: [items] are the pages of the stored stories (one a news, story after
 * story), [selectedImageUrl] the first page of the story opened, and [resource] where the fetch
 * of that story stands. Opening a story marks it read.
 */
class StoryDetailViewModel(
    val storyId: String,
    val storyRepository: StoryRepository,
    loaderController: LoaderController,
    appSchedulers: AppSchedulers
) : BaseViewModel3() {
    val resource = MutableLiveData<Resource2<ApiDetailResponse<Story>>>()
    val items = MutableLiveData<List<ScreenItem>>()
    var selectedImageUrl: String? = null

    init {
        val request = DetailRequest(loaderController.restApi(), storyRepository, storyId, appSchedulers)
        DeviceHelper.filterIfAllowed(this, request)
        DeviceHelper.filterIfAllowed(this, DeviceHelper.composeWithAppSchedulersNetworkToUi(request.stateRelay, appSchedulers)
            .subscribe({ resource.value = it }, LogErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        request.start()
        DeviceHelper.filterIfAllowed(this, DeviceHelper.composeWithAppSchedulersDbToUi(storyRepository.observePages(), appSchedulers)
            .subscribe({ pages ->
                val first = pages.firstOrNull { it.screenName == storyId }
                if (first != null && selectedImageUrl == null) {
                    selectedImageUrl = first.imageUrl
                    storyRepository.saveStory(storyId, first.firstExtra.orEmpty())
                }
                items.value = pages
            }, LogErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }
}
