/*
 * Reads Article, Media and PeopleDetail through one Moshi instance with DateTimeConverter added,
 * covering date parsing, nulls inside lists, defaults for absent keys, rejected nulls and a
 * write-then-read round trip.
 */
package tv.zenbetix.people.data.network

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.time.LocalDate
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.Media
import tv.zenbetix.people.data.network.pojo.PeopleDetail
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

/** The first commit's article adapters, found by Moshi through @JsonClass, with the app's date converter. */
class ArticleJsonTest {
  private val moshi = Moshi.Builder().add(DateTimeConverter).build()
  private val articles = moshi.adapter(Article::class.java)

  @Test
  fun readsAnArticleAndWritesItBack() {
    // Some keys differ from the properties checked later: published is read into publishDate and
    // coverImage into cover. The unknown extra object is skipped without error.
    val json = """{"title":"Un titre","titleSeo":"un-titre","subhead":"Chapo","contentTypes":["news",null],""" +
        """"resource":{"id":"a1","published":"2021-03-04T10:15:30+01:00","url":"https://x/a1"},""" +
        """"category":{"title":"Stars","resource":{"id":"c1"}},"extra":{"skipped":[1]},""" +
        """"coverImage":{"original":{"url":"https://x/a1.jpg","width":640},"urlTemplate":"https://x/{w}.jpg","copyright":null}}"""
    val article = articles.fromJson(json)!!
    assertEquals(OffsetDateTime.parse("2021-03-04T10:15:30+01:00"), article.resource.publishDate)
    assertEquals(listOf("news", null), article.contentTypes)
    assertEquals("https://x/a1.jpg", article.cover!!.original.url)
    assertEquals("Stars", article.category!!.title)
    // toJson then fromJson must give an equal object, so the writer must emit every value the
    // first read produced under a key the reader takes back.
    assertEquals(article, articles.fromJson(articles.toJson(article)))
  }

  /**
   * A resource key present with null is rejected with JsonDataException; no article is built.
   */
  @Test(expected = JsonDataException::class)
  fun nullResourceFails() {
    articles.fromJson("""{"title":"t","resource":null}""")
  }

  @Test
  fun mediaListsDefaultOnlyWhenAbsent() {
    val media = moshi.adapter(Media::class.java)
    // An absent videos key takes the empty-list default, while an explicit null stays null.
    assertEquals(emptyList<Any>(), media.fromJson("{}")!!.videos)
    assertNull(media.fromJson("""{"videos":null}""")!!.videos)
  }

  @Test
  fun peopleDetailReadsDaysAndRelations() {
    // borned is parsed from a plain day string into a LocalDate, and each relation's person key is
    // read into the people property.
    val people = moshi.adapter(PeopleDetail::class.java).fromJson(
        """{"resource":{"id":"p1"},"borned":"1970-05-17","relations":[{"person":{"resource":{"id":"p2"}}}]}""")!!
    assertEquals(LocalDate.of(1970, 5, 17), people.borned)
    assertEquals("p2", people.relationships!![0].people.resource.id)
  }
}
