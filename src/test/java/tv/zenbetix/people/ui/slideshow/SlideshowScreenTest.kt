/*
 * Wires the slideshow data controller by hand, with real repositories over a fresh database and
 * APIs that reach the stub server. The controller records what it pushes into a fake
 * SlideshowView. It gets its ArticleViewModel from a factory built for article "1026", with a
 * start page of 2. The test pumps the main looper until both the pictures and the linked
 * slideshows have arrived. It then checks the picture count, the page, the loaded news and the
 * linked ids.
 */
package tv.zenbetix.people.ui.slideshow

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.squareup.sqldelight.db.SqlDriver
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import unnamed.ActivityScreenHost
import unnamed.AppApis
import unnamed.AppSchedulers
import unnamed.Article2
import unnamed.ArticleViewModel
import unnamed.LoaderController
import unnamed.NewsRepositoryImpl
import unnamed.NewsVideo
import unnamed.PeopleRepositoryImpl
import unnamed.SlideshowItem
import unnamed.SlideshowView
import unnamed.StorageHolder
import unnamed.StoryRepositoryImpl
import unnamed.VideoRepositoryImpl
import unnamed.ViewModelFactory

/** A slideshow opens on its start page with its pictures, fetched once into the media cache, then its linked slideshows. */
@RunWith(RobolectricTestRunner::class)
class SlideshowScreenTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  private lateinit var driver: SqlDriver
  /**
   * These fields are filled by the fake view: they stay null, or -1 for page, until the controller
   * calls back.
   */
  private var items: List<SlideshowItem>? = null
  private var page = -1
  private var news: Article2? = null
  private var linked: List<NewsVideo>? = null
  /**
   * Only the callbacks the test checks record anything; the loading and message callbacks are
   * ignored.
   */
  private val screen = object : SlideshowView {
    override fun showItems(mediaImages: List<SlideshowItem>) { items = mediaImages }
    override fun showPage(index: Int) { page = index }
    override fun setLoading(loading: Boolean, canStartFromBeginning: Boolean) {}
    override fun showMessage(message: CharSequence) {}
    override fun showAssociatedSlideshows(associatedSlideshows: List<NewsVideo>) { linked = associatedSlideshows }
    override fun onNewsLoaded(news: Article2) { this@SlideshowScreenTest.news = news }
  }

  @Before
  fun open() { driver = StorageHolder().openDriver(app, null) }

  @After
  fun close() = driver.close()

  @Test
  fun theSlideshowOpensOnItsStartPage() {
    val schedulers = AppSchedulers()
    val videos = VideoRepositoryImpl(StorageHolder.openDatabase(driver), schedulers)
    val people = PeopleRepositoryImpl(videos.database, schedulers)
    // The video, people and news repositories share one database, so what the loader stores is
    // what the view model reads.
    val cache = NewsRepositoryImpl(videos.database, schedulers, videos, people)
    val loaders = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), cache, people, { videos }, { StoryRepositoryImpl(videos.database, schedulers) }, schedulers)
    // The factory maps ArticleViewModel to a provider for article 1026, which the controller gets
    // by asking for that class.
    val factory = ViewModelFactory(mapOf(ArticleViewModel::class.java to Provider { ArticleViewModel("1026", cache, videos, loaders, schedulers) }))
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // 2 is the start page; the controller is not kept, since it reports everything through screen.
    SlideShowDataController(ActivityScreenHost(activity), factory, screen, 2)

    // Polls for up to 8 s, idling the looper so results posted to the main thread are delivered,
    // and stops once both lists are non-empty.
    val end = System.currentTimeMillis() + 8000
    while ((items.isNullOrEmpty() || linked.isNullOrEmpty()) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    assertEquals(4, items?.size)
    // The page shown is the start index passed to the controller.
    assertEquals(2, page)
    assertEquals(4, news?.slideCount())
    assertEquals(listOf("1027"), linked?.map { it.slideshowId })
  }
}
