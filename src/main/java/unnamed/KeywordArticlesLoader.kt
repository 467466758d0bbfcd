/*
 * Loads one page of articles for a keyword from the API and stores it in the news repository.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

class KeywordArticlesLoader (
    private val restAPI: PeopleApi,
    private val dataSource: NewsRepository,
    private val keyword: String,
    private val offset: Int,
    private val limit: Int,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<Article>>>(appSchedulers) {


    /**
     * Asks for up to limit articles for the keyword, starting at offset.
     */
    override fun request(): Single<Response<ApiResponse<List<Article>>>> =
        restAPI.getKeywordArticles(keyword, offset, limit)

    /**
     * On success the items are inserted, and a missing body inserts an empty list. Offset 0 marks
     * the first page: offset 0 passes true, offset 20 passes false. A failed or null response
     * becomes an error carrying the raw HTTP message.
     */
    override fun createRequest(params: Response<ApiResponse<List<Article>>>?): Completable {

        return if (params?.isSuccessful == true) {
            Completable.fromCallable(Callable {
                val data = params.body()?.data
                dataSource.insertArticles(data?.items ?: emptyList(), offset == 0, offset)
            })
        } else {
            Completable.error(IllegalStateException(params?.raw()?.message))
        }
    }
}
