/*
 * Declares the HTTP endpoints of the people and articles API for Retrofit. Each method's path
 * already carries fixed query parameters such as fields, sort order or filters, and Retrofit
 * appends the annotated arguments after them. Most methods return a Single of the full Response so
 * callers can inspect status codes. A few return a Call that the caller executes itself. A null
 * @Query argument is left out of the request. A List argument becomes one repeated parameter per
 * element.
 */
package unnamed

import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.MenuContent
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.PeopleDetail
import tv.zenbetix.people.data.network.pojo.SlideShow
import tv.zenbetix.people.data.network.pojo.Story
import tv.zenbetix.people.data.network.response.ApiDetailResponse
import tv.zenbetix.people.data.network.response.ApiResponse

interface PeopleApi {

    /**
     * The keyword is sent as keywords; offset and limit page through the extended article list.
     */
    @GET(value = "articles.json?fields=extended_list")
    fun getKeywordArticles(@Query(value = "keywords") keyword: String, @Query(value = "offset") offset: Int, @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Sends exactly the same request as getKeywordArticles for the same arguments.
     */
    @GET(value = "articles.json?fields=extended_list")
    fun getArticles(@Query(value = "keywords") keywords: String, @Query(value = "offset") offset: Int, @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Each id becomes its own parameter, so ["a", "b"] is sent as included[]=a&included[]=b.
     */
    @GET(value = "people.json?fields=detail&find_included_people_by=id")
    fun getPeopleByIncludedIds(@Query(value = "included[]") includedPeople: List<String>, @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<PeopleDetail>>>>

    @GET()
    fun getMenuContent(@Url url: String): Call<MenuContent>

    /**
     * Get article details until the given [until].
     * @param until Optional, formatted with DateTimeConverter.formatter; null asks for the newest.
     * @param filters Optional filter.
     * @param with_first_person Optional list of people.
     * @return the observable with the [ArticleDetail] list
     */
    @GET(value = "articles.json?fields=detail&find_included_people_by=id&limit=20")
    fun getArticleDetailsUntil(@Query(value = "until") until: String?,
                               @Query(value = "filters[]") filters: String?,
                               @Query(value = "with_first_person[]") with_first_person: List<String>?): Single<Response<ApiResponse<List<ArticleDetail>>>>

    /**
     * articleId fills {id} in the path, and findBy says which field that id is matched against.
     */
    @GET(value = "articles/{id}.json")
    fun getArticleById(@Path(value = "id") articleId: String, @Query(value = "find_by") findBy: String): Single<Response<ApiDetailResponse<ArticleDetail>>>

    @GET(value = "people/{id}.json")
    fun getPersonById(@Path(value = "id") personId: String, @Query(value = "find_by") findBy: String): Single<Response<ApiDetailResponse<PeopleDetail>>>

    @GET(value = "articles.json?fields=extended_list")
    fun getArticlesByIncludedTag(@Query(value = "included_tags[]") id: String, @Query(value = "offset") offset: Int, @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Every map entry is added as its own query parameter next to offset and limit.
     */
    @GET(value = "articles.json?fields=extended_list")
    fun getArticlesByFilters(@QueryMap filters: Map<String, String>, @Query(value = "offset") offset: Int, @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Takes a complete slideshow URL instead of building one from the base address.
     */
    @GET
    fun getSlideShow(@Url url: String): Single<Response<SlideShow>>

    /**
     * Always asks for the first six headlined articles in headline order with no HTTP caching; the
     * response body is discarded as Void.
     */
    @GET(value = "articles.json?sort_by=headlined_position&sort_order=asc&limit=6&fields=full&filters[]=was_headlined")
    @Headers(value = ["Cache-Control: no-cache"])
    fun getHeadlinedArticles(): Call<Void>

    /**
     * There is no limit argument, so the page size is whatever the server returns for this path.
     */
    @GET(value = "people.json?fields=detail&sort_by=popularity&sort_order=desc")
    fun getPopularPeople(@Query(value = "offset") offset: Int): Single<Response<ApiResponse<List<People>>>>

    /**
     * Only articles with video; excluded and keywords are single values here.
     */
    @GET(value = "articles.json?fields=detail&filters[]=has_video")
    fun getVideoArticles(@Query(value = "excluded[]") excluded: String, @Query(value = "keywords") qlk: String, @Query("limit") limit: Int): Single<Response<ApiResponse<List<ArticleDetail>>>>

    /**
     * Same query shape as getArticleDetailsUntil but paged by offset and returned as a Call.
     */
    @GET(value = "articles.json?fields=detail&find_included_people_by=id")
    fun getArticleDetailsByFirstPerson(@Query(value = "offset") offset: Int, @Query(value = "filters[]") filters: String?, @Query(value = "with_first_person[]") with_first_person: List<String>?): Call<ApiResponse<List<ArticleDetail>>>


    /**
     * The wall slug selects the board, matched by slug rather than id.
     */
    @GET(value = "boards.json?find_included_walls_by=slug")
    fun getBoardStories(@Query(value = "included_walls[]") slug: String): Single<Response<ApiResponse<List<Story>>>>

    /**
     * Every excluded id is sent as a repeated excluded[] parameter, so already-shown people can be
     * left out of search results.
     */
    @GET(value = "people.json?find_excluded_by=id&fields=detail")
    fun searchPeople(@Query(value = "keywords") keywords: String,
                     @Query(value = "excluded[]") excluded: List<String>,
                     @Query(value = "offset") offset: Int,
                     @Query(value = "limit") limit: Int): Single<Response<ApiResponse<List<People>>>>

    /**
     * A null limit lets the server choose the page size.
     */
    @GET(value = "articles.json?fields=detail")
    fun getArticleDetailsPage(@Query(value = "with_first_person[]") with_first_person: String,
                              @Query(value = "filters[]") filters: String?,
                              @Query(value = "offset") offset: Int,
                              @Query(value = "limit") limit: Int?): Single<Response<ApiResponse<List<ArticleDetail>>>>

    /**
     * The articles of one person (with_first_person[]), optionally filtered by category. A null
     * category or pageSize is left out of the request.
     */
    @GET(value = "articles.json?fields=detail")
    fun getArticlesByPeople(@Query(value = "with_first_person[]") query: String,
                            @Query(value = "filters[]") category: String?,
                            @Query(value = "offset") page: Int,
                            @Query(value = "limit") pageSize: Int?): Single<Response<ApiResponse<List<ArticleDetail>>>>

    @GET(value = "boards/{id}")
    fun getBoard(@Path(value = "id") boardId: String): Single<Response<ApiDetailResponse<Story>>>

    /**
     * Only articles that carry a slideshow, limited by the caller.
     */
    @GET(value = "articles.json?fields=extended_list&filters[]=has_slideshow")
    fun getSlideshowArticles(@Query(value = "excluded[]") excluded: String, @Query(value = "keywords") qlk: String, @Query("limit") limit: Int): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Only articles with an image, at most six per request.
     */
    @GET(value = "articles.json?fields=extended_list&limit=6&filters[]=has_image")
    fun getImageArticles(@Query(value = "excluded[]") excluded: String, @Query(value = "keywords") qlk: String): Single<Response<ApiResponse<List<Article>>>>

    /**
     * Same request as getPeopleByIncludedIds, but returned as a Call.
     */
    @GET(value = "people.json?fields=detail&find_included_people_by=id")
    fun getPeopleDetailsByIds(@Query(value = "included[]") includedPeople: List<String>, @Query(value = "limit") limit: Int): Call<ApiResponse<List<PeopleDetail>>>
}
