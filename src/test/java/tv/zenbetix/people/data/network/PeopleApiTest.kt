/*
 * Builds PeopleApi with Retrofit over the StubServer's base URL, Moshi conversion with
 * DateTimeConverter and RxJava 2 call adapters. Each test calls one endpoint, blocks on the
 * returned Single and reads the parsed body. The checks cover filtering by person, offset paging,
 * lookup of a person by id and lookup of a board by slug.
 */
package tv.zenbetix.people.data.network

import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.StubServer
import tv.zenbetix.people.data.network.response.json.DateTimeConverter
import unnamed.PeopleApi

/** PeopleApi's requests, as Retrofit sends them, answered by the stub server and read by the app's adapters. */
class PeopleApiTest {
  /**
   * JUnit makes a new instance for each test, so each test starts its own server here, and stop
   * closes that server after the test.
   */
  private val server = StubServer().start()
  private val api = Retrofit.Builder()
      .baseUrl(server.baseUrl)
      .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(DateTimeConverter).build()))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(PeopleApi::class.java)

  @After
  fun stop() = server.close()

  @Test
  fun articlesByPeopleAreThatPersonsArticles() {
    // A null category and page size are left out of the request.
    val page = api.getArticlesByPeople(query = "p01", category = null, page = 0, pageSize = null).blockingGet().body()!!.data!!
    assertTrue(page.items.isNotEmpty())
    page.items.forEach { assertEquals("p01", it.mainPeople!!.resource.id) }
  }

  @Test
  fun keywordArticlesArePagedByOffsetAndLimit() {
    // Pages that start at 0 and at 1 with a size of 1 each hold one item. The first must report
    // more to come, and the two items must have different ids, which shows the start moves through
    // the list.
    val first = api.getKeywordArticles("velloux", 0, 1).blockingGet().body()!!.data!!
    val second = api.getKeywordArticles("velloux", 1, 1).blockingGet().body()!!.data!!
    assertEquals(1, first.items.size)
    assertTrue(first.hasMore())
    assertTrue(first.items.single().resource.id != second.items.single().resource.id)
  }

  @Test
  fun personByIdWithBirthDate() {
    // The person comes back under data.item, and borned must have been parsed into a date later
    // than 1900.
    val person = api.getPersonById("p01", "id").blockingGet().body()!!.data.item!!
    assertEquals("p01", person.resource.id)
    assertTrue(person.borned!!.year > 1900)
  }

  @Test
  fun boardBySlugHasItsArticles() {
    val story = api.getBoard("royal-wedding-week").blockingGet().body()!!.data.item!!
    assertEquals("b1", story.resource.id)
    // The emptiness check is needed because all is true on an empty list; every article must also
    // have a parsed publish date.
    assertTrue(story.articles.isNotEmpty() && story.articles.all { it.resource.publishDate != null })
  }
}
