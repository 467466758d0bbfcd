package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * Hands each state of the stories request (loading, failed, answered) to the view model, so the
 * strip shows its spinner only while the stories load.
 */
class StoriesErrorHandler(private val owner: StoriesViewModel) : Consumer<Resource2<ApiResponse<List<Story>>>> {
    override fun accept(state: Resource2<ApiResponse<List<Story>>>) {
        owner.storiesLiveData.value = state
    }
}
