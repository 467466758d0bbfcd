package unnamed

import java.util.concurrent.Callable
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.response.ApiResponse

class KeywordArticlesLoader (
    private val restAPI: PeopleApi,
    private val dataSource: NewsDataSource,
    private val keyword: String,
    private val offset: Int,
    private val limit: Int,
    appSchedulers: AppSchedulers
) : BaseRequestViewModel(appSchedulers) {


    override fun request2(): ooa<xob<ApiResponse<List<Article>>>> =
        restAPI.getKeywordArticles(keyword, offset, limit)

    /**
     * On success the items are saved, with offset 0 passed as a first-page flag. A null or
     * unsuccessful response fails with IllegalStateException.
     */
    override fun createRequest(params: xob<ApiResponse<List<Article>>>?): aoa {

        return if (params?.a() == true) {
            aoa.d(Callable {
                val data = params.b?.data
                // Missing data or missing items saves an empty list.
                dataSource.saveArticles(data?.items ?: emptyList(), offset == 0, offset)
            })
        } else {
            CoroutineUtils.onAssembly(fqa(IllegalStateException(params?.a?.d)))
        }
    }
}
