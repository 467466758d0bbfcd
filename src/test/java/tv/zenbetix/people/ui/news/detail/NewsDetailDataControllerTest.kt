/*
 * Drives the article detail data controller against the stub server and checks what it hands its
 * listener. open wires repositories, a loader, a view-model factory, tracking and a started
 * FragmentActivity the way the app component would. It then calls onStart and idles the main
 * looper until the test's condition holds or 8 s pass. The recording screen keeps the detail, the
 * two related lists, the slides and every loading flag in order. The tests cover a known article,
 * a tablet slideshow and an id the server does not know.
 */
package tv.zenbetix.people.ui.news.detail

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.squareup.sqldelight.db.SqlDriver
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.StubServer
import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.pojo.Live
import unnamed.*

/** Reading an article: its data controller loads it from the stub server and fills the screen. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailDataControllerTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  // JUnit makes a new instance for each test, so each test opens its own driver here and close
  // shuts it after.
  private val driver: SqlDriver = StorageHolder().openDriver(app, null)

  @After
  fun close() = driver.close()

  // The listener's method names and the fields they fill differ: showVideos fills people (People2
  // items) and showPeople fills related (NewsItem items). The tests read the fields.
  private class Screen : NewsDetailDataListener {
    var detail: NewsDetail? = null
    var people: List<People2>? = null
    var related: List<NewsItem>? = null
    var slides: List<SlideshowItem>? = null
    // Keeps every setLoading value in call order, so a test can check the whole sequence and not
    // just the last state.
    val loading = mutableListOf<Boolean>()
    override fun showDetail(newsDetail: NewsDetail) { detail = newsDetail }
    override fun showVideos(data: List<People2>) { people = data }
    override fun showPeople(data: List<NewsItem>) { related = data }
    override fun updateLive(liveInfo: Live) {}
    override fun showAuthor(author: Author) {}
    override fun showPeopleList(data: List<SlideshowItem>) { slides = data }
    override fun showPeopleInfo(data: Video2) {}
    override fun showNewsDetail(data: People2) {}
    override fun showPage(page: Int) {}
    override fun showSlideshow(data: NewsDetail?) {}
    override fun showNewsItems(data: List<NewsItem>) {}
    override fun setLoading(loading: Boolean) { this.loading += loading }
    override fun setText(text: CharSequence) {}
  }

  /** The article [newsKey]'s data controller, built as the app component builds it, on a started screen. */
  private fun open(newsKey: String, done: (Screen) -> Boolean): Screen {
    val schedulers = AppSchedulers()
    val db = StorageHolder.openDatabase(driver)
    val people = PeopleRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    val news = NewsRepositoryImpl(db, schedulers, media, people)
    val loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
      news, people, { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
    // These preferences reach AppPreferences through a dagger.Lazy that always returns this same
    // instance.
    val prefs = app.getSharedPreferences("detail", 0)
    // Covers the three view models the controller may request; each Provider builds a new instance
    // on every call.
    val factory = ViewModelFactory(mapOf(
      LiveViewModel::class.java to Provider { LiveViewModel(app, FirebaseDatabase.getInstance()) },
      NewsDetailViewModel::class.java to Provider {
        NewsDetailViewModel(news, media, people, loaderController, AppPreferences(app, dagger.Lazy { prefs }, 1), schedulers)
      },
      ArticleListViewModel::class.java to Provider { ArticleListViewModel(schedulers, ArticleDataSource(db, schedulers)) }))
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val tracking = Tracking(FirebaseAnalytics.getInstance(activity))
    // A tracked screen carrying the same tracking and no page info.
    val router = object : TrackedScreen {
      override val analyticsController = tracking
      override val pageInfo: NewsLoader? = null
    }
    val screen = Screen()

    // Nothing loads before onStart; the results are posted and arrive only as the loop below idles
    // the main looper.
    NewsDetailDataController(ActivityScreenHost(activity), router, newsKey, false, -1L, factory, tracking, screen).onStart()
    // Returns after 8 s even if done never holds, so the assertions then report whatever arrived.
    val end = System.currentTimeMillis() + 8000
    while (!done(screen) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return screen
  }

  @Test
  fun articleIsLoadedWithItsStarsAndRelatedArticles() {
    // The done check needs both lists non-empty, so the detail arriving alone does not end the
    // wait.
    val screen = open("1001") { !it.people.isNullOrEmpty() && !it.related.isNullOrEmpty() }
    assertEquals("Amaris Velloux opens up about the new season", screen.detail?.title)
    assertEquals(setOf("p01", "p07"), screen.people!!.map { it.apiId }.toSet())
    assertTrue(screen.related!!.isNotEmpty())
    // The related articles never include the article being read.
    assertTrue(screen.related!!.none { it.apiId == "1001" })
  }

  /** On a tablet the article's slideshow is fetched and its pictures shown. */
  @Test @Config(qualifiers = "sw600dp")
  fun tabletShowsTheArticlesSlideshow() {
    // Runs with the sw600dp qualifier and waits for exactly four slides.
    val screen = open("1029") { it.slides?.size == 4 }
    assertEquals((1..4).map { "Amaris Velloux, photo $it" }, screen.slides?.map { it.title })
  }

  /** An article the server does not know ends its loading with nothing shown. */
  @Test
  fun unknownArticleStopsLoading() {
    // Waits until loading has been on and was last turned off; the expected sequence false, true,
    // false means it is first reported off, then on, then off.
    val screen = open("9999") { it.loading.contains(true) && !it.loading.last() }
    assertEquals(listOf(false, true, false), screen.loading)
    assertEquals(null, screen.detail)
  }
}
