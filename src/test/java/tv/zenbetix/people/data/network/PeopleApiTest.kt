package tv.zenbetix.people.data.network

import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.zenbetix.people.data.network.response.json.DateTimeConverter
import unnamed.PeopleApi

/** PeopleApi's requests as Retrofit sends them, answered in place of the server. */
class PeopleApiTest {
  private val requested = mutableListOf<String>()
  private val api = Retrofit.Builder()
      .baseUrl("http://api.test/v1/")
      .client(OkHttpClient.Builder().addInterceptor { chain ->
        requested += chain.request().url.toString()
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(("""{"data":{"currentItemCount":1,"totalItems":1,"itemsPerPage":20,"items":""" +
                """[{"title":"A","resource":{"id":"a1","modified":"2021-01-02T03:04:05Z"}}]}}""")
                .toResponseBody("application/json".toMediaType()))
            .build()
      }.build())
      .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(DateTimeConverter).build()))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(PeopleApi::class.java)

  @Test
  fun articlesByPeopleLeavesOutMissingCategoryAndPageSize() {
    val response = api.getArticlesByPeople(query = "p1", category = null, page = 20, pageSize = null).blockingGet()
    assertEquals("http://api.test/v1/articles.json?fields=detail&with_first_person%5B%5D=p1&offset=20", requested.single())
    assertEquals("a1", response.body()!!.data!!.items.single().resource.id)
  }

  @Test
  fun keywordArticlesPage() {
    api.getKeywordArticles("robe", 0, 10).blockingGet()
    assertEquals("http://api.test/v1/articles.json?fields=extended_list&keywords=robe&offset=0&limit=10", requested.single())
  }
}
