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
    override val storyId: String,
    val storyRepository: StoryRepository,
    override val repository: LoaderController,
    appSchedulers: AppSchedulers
) : BaseViewModel3(), StoryPresenter {
    val resource = MutableLiveData<Resource2<ApiDetailResponse<Story>>>()
    val items = MutableLiveData<List<ScreenItem>>()
    var selectedImageUrl: String? = null

    override val scheduler = appSchedulers.main

    override fun onLoading() {
        resource.value = Resource2.Loading
    }

    @Suppress("UNCHECKED_CAST")
    override fun onState(state: Resource2<*>) {
        resource.value = state as Resource2<ApiDetailResponse<Story>>
    }

    init {
        // Nothing loads yet when the screen's model is made: the story's fetch starts.
        StoryLoadObserver<Unit>(this).accept(false)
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
