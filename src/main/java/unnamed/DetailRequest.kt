package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiDetailResponse

/**
 * Fetches one story (its board, by id) and stores it with its news, so the story screen reads its
 * pages back from the news cache.
 */
class DetailRequest(
    val restApi: PeopleApi,
    val storyDataSource: StoryRepository,
    val storyId: String,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiDetailResponse<Story>>(appSchedulers) {
    override fun request(): Single<Response<ApiDetailResponse<Story>>> = restApi.getBoard(storyId)

    override fun createRequest(networkResult: Response<ApiDetailResponse<Story>>?): Completable =
        Completable.fromCallable {
            // A failed answer leaves the stored story as it is.
            if (networkResult != null && networkResult.isSuccessful) {
                networkResult.body()?.data?.item?.let { storyDataSource.storeStory(it) }
            }
        }
}
