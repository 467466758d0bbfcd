/*
 * Fetches one page of a tag's articles through restAPI and turns the response into a Completable
 * that stores the items with dataSource.linkTagArticles.
 */
package unnamed

import io.reactivex.Completable
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

class TagArticlesUseCase(
    val restAPI: PeopleApi,
    val dataSource: NewsRepository,
    val tagPath: String,
    val page: Int,
    val pageSize: Int,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel<ApiResponse<List<Article>>>(appSchedulers) {
    override fun request() = restAPI.getArticlesByIncludedTag(tagPath, page, pageSize)

    override fun createRequest(result: Response<ApiResponse<List<Article>>>?): Completable = Completable.fromCallable {
        // A null, unsuccessful or itemless response completes without touching dataSource; the
        // work runs only when the Completable is subscribed.
        if (result != null && result.isSuccessful()) {
            @Suppress("UNCHECKED_CAST")
            val items = (result.body() as ApiResponse<*>?)?.data?.items as List<Article>?
            if (items != null) {
                // the first page replaces the stored articles of the tag
                dataSource.linkTagArticles(tagPath, items, page == 0)
            }
        }
    }
}
