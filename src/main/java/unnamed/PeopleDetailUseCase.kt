/*
 * Fetches one person's detail from the network by id and search type, and stores the returned item
 * in the local data source when the response did not come from local cache.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.PeopleDetail
import tv.zenbetix.people.data.network.response.ApiDetailResponse

/**
 * Use case that loads a person's detail and stores it in the data source
 */
class PeopleDetailUseCase(
    private val restAPI: PeopleApi,
    private val dataSource: PeopleDataSource,
    private val peopleId: String,
    private val searchType: String,
    appSchedulers: AppSchedulers
): BaseRequestViewModel<ApiDetailResponse<PeopleDetail>>(appSchedulers){

    /**
     * The save runs only when the Completable is subscribed; a null response, a cached response,
     * or a missing body, data or item each completes without saving.
     */
    override fun createRequest(response: Response<ApiDetailResponse<PeopleDetail>>?):
            Completable =
        Completable.fromCallable{
            if (response != null && !DeviceHelper.isFromLocalCache(response)) {
                response.body()?.data?.item?.also {
                    dataSource.saveDetail(it)
                }
            }
        }

    override fun request(): Single<Response<ApiDetailResponse<PeopleDetail>>> =
        restAPI.getPersonById(peopleId, searchType)
}
