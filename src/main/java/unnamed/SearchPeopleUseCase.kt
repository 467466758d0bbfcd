/*
 * Searches people through the API by keywords and page, then saves the returned items into the
 * local data source.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.response.ApiResponse

class SearchPeopleUseCase(
        private val restAPI: PeopleApi,
        private val keywords: String,
        private val page: Int,
        private val pageSize: Int,
        private val dataSource: PeopleDataSource,
        appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<People>>>(appSchedulers) {

    /**
     * Does nothing when the response, its body, its data or its items is null; the save runs only
     * when the Completable is subscribed.
     */
    override fun createRequest(response: Response<ApiResponse<List<People>>>?): Completable {
        return Completable.fromCallable {
            response?.body()?.data?.items?.let {
                dataSource.saveAllPeople(it)
            }
        }
    }

    override fun request(): Single<Response<ApiResponse<List<People>>>> {
        // The second argument is always an empty list, so only the keywords, page and page size
        // vary between requests.
        return restAPI.searchPeople(keywords, emptyList(), page, pageSize)
    }
}
