/*
 * Fetches one page of articles for a people query and stores the returned items in the news
 * repository. request builds the API call from the page, category and page size given to the
 * constructor. createRequest then turns that call's response into a Completable that saves the
 * items.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiResponse

class ArticleFetchUseCase(
    val page: Int,
    val category: String?,
    val people: String,
    val restApi: PeopleApi,
    val newsDataSource: NewsRepository,
    val pageSize: Int?,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<ArticleDetail>>>(appSchedulers) {
    override fun request(): Single<Response<ApiResponse<List<ArticleDetail>>>> {
        return restApi.getArticlesByPeople(
            query = people,
            category = category,
            page = page,
            pageSize = pageSize
        )
    }

    override fun createRequest(response: Response<ApiResponse<List<ArticleDetail>>>?): Completable {
        return Completable.fromCallable {
            // Stores nothing if the response is null, unsuccessful or served from cache, so cached
            // replies are not written again. A null body, data or item list also stores nothing.
            if(response != null && response.isSuccessful() && !DeviceHelper.isFromCache(response)) {
                response.body()?.data?.items?.let {
                    newsDataSource.insertArticleDetails(it)
                }
            }
        }
    }
}
