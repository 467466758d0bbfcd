package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * Fetches the stories of one wall (by its slug) and stores them, so the strip reads them back from
 * the news cache.
 */
class StoriesSource(
    val restApi: PeopleApi,
    val wall: String,
    val storyDataSource: StoryRepository,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<Story>>>(appSchedulers) {
    override fun request(): Single<Response<ApiResponse<List<Story>>>> = restApi.getBoardStories(wall)

    override fun createRequest(networkResult: Response<ApiResponse<List<Story>>>?): Completable {
        return Completable.fromCallable {
            // A failed answer or one without items leaves the stored stories as they are.
            if (networkResult != null && networkResult.isSuccessful) {
                networkResult.body()?.data?.items?.let { storyDataSource.storeStories(it) }
            }
        }
    }
}
