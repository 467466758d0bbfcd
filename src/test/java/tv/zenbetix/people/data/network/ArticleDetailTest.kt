/*
 * Reads ArticleDetail JSON through a Moshi adapter built with DateTimeConverter and checks the two
 * values derived from it: trimmedLead, a plain-text form of the lead, and coverImage, picked from
 * the article's media.
 */
package tv.zenbetix.people.data.network

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {
  private val details = Moshi.Builder().add(DateTimeConverter).build().adapter(ArticleDetail::class.java)
  /**
   * Gives original.url and urlTemplate the same value, so urlTemplate alone shows which object the
   * cover was taken from.
   */
  private fun cover(url: String) = """{"original":{"url":"$url"},"urlTemplate":"$url","copyright":null}"""

  @Test
  fun leadIsReadAsHtmlAndTrimmed() {
    // Surrounding spaces, the tags and the &amp; entity must all be gone from trimmedLead, and a
    // missing lead must give null.
    val article = details.fromJson("""{"resource":{"id":"a"},"lead":"  <p>Une <b>star</b> &amp; son film</p>  "}""")!!
    assertEquals("Une star & son film", article.trimmedLead)
    assertNull(details.fromJson("""{"resource":{"id":"a"}}""")!!.trimmedLead)
  }

  @Test
  fun coverFallsBackToFirstImageThenFirstVideoPicture() {
    // With an empty images list the first video's picture becomes the cover; once an image is
    // present it is taken over the video.
    val fromVideo = details.fromJson(
        """{"resource":{"id":"a"},"medias":{"images":[],"videos":[{"picture":${cover("v.jpg")}}]}}""")!!
    assertEquals("v.jpg", fromVideo.coverImage!!.urlTemplate)
    val fromImage = details.fromJson(
        """{"resource":{"id":"a"},"medias":{"images":[${cover("i.jpg")}],"videos":[{"picture":${cover("v.jpg")}}]}}""")!!
    assertEquals("i.jpg", fromImage.coverImage!!.urlTemplate)
  }
}
