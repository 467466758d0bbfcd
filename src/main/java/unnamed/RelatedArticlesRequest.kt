package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * The articles related to the article [articleId]: those with pictures that share its keyword
 * [tag], the article itself excluded; they are stored as its associated news.
 */
class RelatedArticlesRequest(
    val restApi: PeopleApi,
    val newsDataSource: NewsRepository,
    val articleId: String,
    val tag: String,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<Article>>>(appSchedulers) {

    override fun request(): Single<Response<ApiResponse<List<Article>>>> =
        restApi.getImageArticles(articleId, tag)

    override fun createRequest(networkResult: Response<ApiResponse<List<Article>>>?): Completable =
        Completable.fromCallable {
            networkResult?.takeIf { it.isSuccessful }?.body()?.data?.items?.let {
                newsDataSource.linkAssociatedNews(articleId, it)
            }
        }
}
