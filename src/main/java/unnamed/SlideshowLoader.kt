package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

/**
 * Loads up to [limit] other slideshow articles sharing [tag] with the article [newsId] (which is
 * excluded) and links them to it in the news cache, as the slideshow [slideshowId]'s suggestions.
 */
class SlideshowLoader(
    private val restApi: PeopleApi,
    private val newsRepository: NewsRepository,
    appSchedulers: AppSchedulers,
    private val tag: String,
    private val newsId: String,
    val slideshowId: String,
    private val limit: Int
) : BaseRequestViewModel<ApiResponse<List<Article>>>(appSchedulers) {

    override fun request(): Single<Response<ApiResponse<List<Article>>>> =
        restApi.getSlideshowArticles(newsId, tag, limit)

    override fun createRequest(networkResult: Response<ApiResponse<List<Article>>>?): Completable {
        val items = networkResult?.takeIf { it.isSuccessful }?.body()?.data?.items
            ?: return Completable.complete()
        return newsRepository.addSlideshowArticles(newsId, items)
    }
}
