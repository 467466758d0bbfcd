package unnamed

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiResponse
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

class FavoritePeopleRepository(val dateInfo: NewsItem?, val filter: String?, val peopleIds: Array<String>?, val restApi: PeopleApi, val newsDataSource: NewsDataSource, val peopleDataSource: PeopleDataSource, appSchedulers: AppSchedulers) : BaseRequest(appSchedulers) {
    /**
     * Milliseconds timestamp formatted in UTC with DateTimeConverter.a. Null when no dateInfo is
     * given.
     */
    val date = dateInfo?.let {
        OffsetDateTime.ofInstant(Instant.ofEpochMilli(it.timestamp()), ZoneOffset.UTC).format(DateTimeConverter.a)
    }

    override fun fetch(): ooa<xob<ApiResponse<List<ArticleDetail>>>> {
        // Explicit peopleIds are used when given, otherwise ProviderCallable supplies the ids for
        // the request.
        return (peopleIds?.let { ura(it.asList()) } ?: tra(ProviderCallable(this)))
                .c {
                    restApi.getArticleDetailsUntil(date, filter, it)
                }
    }

    override fun createRequest(b: xob<ApiResponse<List<ArticleDetail>>>?): aoa {
        return aoa.d {
            // Articles are saved only for a successful, non-error response. dateInfo == null is
            // passed through as the flag.
            if (b?.a() == true && !DeviceHelper.isErrorResponse(b)) {
                b.b?.a?.e?.let {
                    newsDataSource.saveArticles(it, dateInfo == null, 0)
                }
            }
        }
    }
}
