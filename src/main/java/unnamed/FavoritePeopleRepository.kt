package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiResponse
import tv.zenbetix.people.data.network.response.DataResponse
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

class FavoritePeopleRepository(val dateInfo: NewsItem?, val filter: String?, val peopleIds: Array<String>?, val restApi: PeopleApi, val newsDataSource: NewsRepository, val peopleDataSource: PeopleDataSource, appSchedulers: AppSchedulers) : BaseRequestViewModel<ApiResponse<List<ArticleDetail>>>(appSchedulers) {
    /**
     * Milliseconds timestamp formatted in UTC with DateTimeConverter.formatter. Null when no dateInfo is
     * given.
     */
    val date = dateInfo?.let {
        OffsetDateTime.ofInstant(Instant.ofEpochMilli(it.publicationDate), ZoneOffset.UTC).format(DateTimeConverter.formatter)
    }

    override fun request(): Single<Response<ApiResponse<List<ArticleDetail>>>> {
        // Explicit peopleIds are used when given, otherwise ProviderCallable supplies the ids for
        // the request.
        return (peopleIds?.let { Single.just(it.asList()) } ?: Single.fromCallable(ProviderCallable(this)))
                .flatMap {
                    // With no star followed there is no news to ask for: the API reads an empty
                    // list of stars as no filter at all.
                    if (it.isEmpty()) Single.just(Response.success(ApiResponse(DataResponse(0, 0, 0, 0, emptyList<ArticleDetail>()))))
                    else restApi.getArticleDetailsUntil(date, filter, it)
                }
    }

    override fun createRequest(b: Response<ApiResponse<List<ArticleDetail>>>?): Completable {
        return Completable.fromCallable {
            // Articles are saved only for a successful, non-error response. dateInfo == null is
            // passed through as the flag.
            if (b?.isSuccessful == true && !DeviceHelper.isFromCache(b)) {
                b.body()?.data?.items?.let {
                    newsDataSource.insertArticleDetailPage(it, dateInfo == null, 0)
                }
            }
        }
    }
}
