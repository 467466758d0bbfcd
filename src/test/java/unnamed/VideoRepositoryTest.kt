/*
 * Runs VideoRepositoryImpl against data that PeopleApi fetches from a StubServer, which is started
 * once for the class. Each test fetches a payload, writes it through the repository, and reads it
 * back with blocking Rx calls. All the repositories in a test share one database, built on a
 * driver that is opened before each test and closed after it.
 */
package unnamed

import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.StubServer
import tv.zenbetix.people.data.network.pojo.Video

/** The media cache on what the content API (the stub server) serves: slideshow pictures, related videos, a news' video. */
@RunWith(RobolectricTestRunner::class)
class VideoRepositoryTest {
  companion object {
    private lateinit var server: StubServer

    /**
     * This runs once, before any test of the class, and the server is closed only after the last
     * test, so every test reads from the same server.
     */
    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private lateinit var driver: SqlDriver
  private lateinit var repository: VideoRepositoryImpl
  private lateinit var api: PeopleApi

  @Before
  fun open() {
    val app = RuntimeEnvironment.getApplication()
    // Each test opens its own driver, and close() releases it after the test.
    driver = StorageHolder().openDriver(app, null)
    // The repository's database is reused when NewsRepositoryImpl and PeopleRepositoryImpl are
    // built later, so what they write can be read here.
    repository = VideoRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
    api = AppApis(app, OkHttpClient.Builder().build()).peopleApi
  }

  @After
  fun close() = driver.close()

  @Test
  fun slideshowPicturesAreKeptInOrderOnce() {
    val slideShow = api.getSlideShow(server.baseUrl + "slideshows/s1025.json").blockingGet().body()!!
    repository.saveSlideshow("s1025", slideShow).blockingAwait()
    // The same slideshow is saved twice on purpose: the assertion below expects exactly six
    // titles, so a second save must not add rows.
    repository.saveSlideshow("s1025", slideShow).blockingAwait()

    val titles = repository.getSlideshowItems("s1025").blockingFirst().map { it.title }
    // The expected list is six titles, numbered 1 to 6, in that order.
    assertEquals((1..6).map { "Bastien Quorel, photo $it" }, titles)
    assertTrue(repository.isSlideshowSaved("s1025").blockingGet())
  }

  @Test
  fun theLinkedSlideshowsOfANewsAreListedWithTheirTitle() {
    val articles = api.getSlideshowArticles("1026", "ferrant", 6).blockingGet().body()!!.data!!.items
    // The news repository wraps this repository over the same database, so the slideshow links it
    // writes come back through getNewsVideos.
    NewsRepositoryImpl(repository.database, AppSchedulers(), repository, PeopleRepositoryImpl(repository.database, AppSchedulers()))
      .addSlideshowArticles("1026", articles).blockingAwait()

    val linked = repository.getNewsVideos("1026").blockingFirst()
    // Each link's slideshowId must equal its article's resource id, in the order the articles came
    // in.
    assertEquals(articles.map { it.resource.id }, linked.map { it.slideshowId })
    assertEquals(articles.map { it.title }, linked.map { it.title })
  }

  @Test
  fun videosOfTheRelatedArticlesAreKeptUnderTheirParent() {
    val details = api.getVideoArticles("1013", "cinema", 5).blockingGet().body()!!.data!!.items
    // The three-argument getNewsFor writes the related articles' videos under the parent 7L. The
    // one-argument overload below reads them back.
    repository.getNewsFor(details, "1013", 7L).blockingAwait()

    val related = repository.getNewsFor(7L).blockingFirst()
    assertTrue(related.isNotEmpty())
    assertTrue(related.none { it.newsId == "1013" })
    // Only articles with at least one video count, and only the title of their first video. Both
    // sides are sorted, so storage order is not checked.
    assertEquals(details.mapNotNull { it.medias?.videos?.firstOrNull()?.title }.sorted(), related.map { it.title }.sorted())
    // If a videoListID is null, the !! throws and fails the test.
    assertTrue(related.all { it.provider == "brightcove" && it.videoListID!!.startsWith("60000") })
  }

  @Test
  fun aYoutubeEmbedGivesTheYoutubeProviderAndId() {
    val embed = "<iframe src=\"https://www.youtube.com/embed/abc123\"></iframe>"
    repository.saveNewsVideos(listOf(Video(title = "t", htmlVideo = embed)), "n1")

    val video = repository.getNews("n1").blockingFirst()
    // The provider and id come from the iframe's src: ".../embed/abc123" gives "youtube" and
    // "abc123", while embedHtml keeps the markup unchanged.
    assertEquals("youtube", video.provider)
    assertEquals("abc123", video.videoListID)
    assertEquals(embed, video.embedHtml)
  }
}
