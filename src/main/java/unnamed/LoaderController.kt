package unnamed

import android.content.Context
import dagger.Lazy
import io.reactivex.Single
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiDetailResponse

/**
 * The loaders' hub: the content API, the repositories the loaded answers are stored in, and the
 * schedulers the loads run on. View models build their requests from it.
 */
class LoaderController(
    private val context: Context,
    private val appApis: AppApis,
    private val newsRepository: NewsRepository,
    private val peopleDataSource: PeopleDataSource,
    val mediaSourceLazy: Lazy<MediaDataSource>,
    val storyDataSourceLazy: Lazy<StoryRepository>,
    val appSchedulers: AppSchedulers
) {
    val schedulers: AppSchedulers
        get() = appSchedulers

    fun restApi(): PeopleApi = appApis.peopleApi

    fun apiService(): PeopleApi = appApis.peopleApi

    fun api(): PeopleApi = appApis.peopleApi

    fun getApiClient(): PeopleApi = appApis.peopleApi

    /** The news cache the loaded articles go to. */
    fun database(): NewsRepository = newsRepository

    /** The article [articleId] as the content API gives it now. */
    fun load(articleId: String): Single<Response<ApiDetailResponse<ArticleDetail>>> =
        restApi().getArticleById(articleId, "id")

    /** The loader of a star's detail, found by its id or by its path ([findBy] "id" or "path"). */
    fun getPeopleLoader(idOrPath: String, findBy: String): PeopleDetailUseCase =
        PeopleDetailUseCase(appApis.peopleApi, peopleDataSource, idOrPath, findBy, appSchedulers)

    /**
     * A page of a star's news from [offset]: only those with [filter] (has_video, has_slideshow)
     * when one is given.
     */
    fun loadPage(offset: Int, peopleId: String, filter: String? = null): ArticleFetchUseCase =
        ArticleFetchUseCase(offset, filter, peopleId, appApis.peopleApi, newsRepository, PEOPLE_PAGE_SIZE, appSchedulers)

    /** A page of the followed stars' news: the first when [until] is null, else those before it. */
    fun loadFavoritePeopleNews(until: NewsItem?): FavoritePeopleRepository =
        FavoritePeopleRepository(until, null, null, appApis.peopleApi, newsRepository, peopleDataSource, appSchedulers)

    /** [limit] news of the star [peopleId] from [offset]. */
    fun fetchArticleDetails(offset: Int, peopleId: String, limit: Int): ArticleFetchUseCase =
        ArticleFetchUseCase(offset, null, peopleId, appApis.peopleApi, newsRepository, limit, appSchedulers)

    companion object {
        const val PEOPLE_PAGE_SIZE = 20
    }
}
