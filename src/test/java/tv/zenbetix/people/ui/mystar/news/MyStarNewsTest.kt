/*
 * Checks that the my-stars news screen, driven through its data controller, shows exactly the news
 * the repository links to the one star marked as followed. One stub server serves the whole class
 * and the app is pointed at it. Each test gets a fresh database driver before it runs and closes
 * it after. The test builds the repositories and the loader by hand, stores the server's popular
 * stars, and marks p10. It then polls the main looper until the recording screen gets news.
 */
package tv.zenbetix.people.ui.mystar.news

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
import unnamed.LoaderController
import unnamed.NewsItem
import unnamed.NewsRepositoryImpl
import unnamed.PeopleRepositoryImpl
import unnamed.StorageHolder
import unnamed.StoryRepositoryImpl
import unnamed.VideoRepositoryImpl
import unnamed.ViewModelFactory

/** The news of my stars shows the news of the star followed, from the stub server. */
@RunWith(RobolectricTestRunner::class)
class MyStarNewsTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * Opened by open before each test and closed by close after it, so no test sees another's
   * database.
   */
  private lateinit var driver: SqlDriver

  /**
   * Keeps only the last list given to setNews; shown stays null until the controller delivers.
   * Loading and flag callbacks are ignored.
   */
  private class Screen : MyStarNewsView {
    var shown: List<NewsItem>? = null
    override fun setNews(news: List<NewsItem>?) { shown = news }
    override fun setLoadingState(loading: Boolean, emptyInfoLoading: Boolean) {}
    override fun onFlagChanged(isChecked: Boolean) {}
  }

  @Before
  fun open() { driver = StorageHolder().openDriver(app, null) }

  @After
  fun close() = driver.close()

  @Test
  fun theNewsOfTheStarFollowedAreShown() {
    val schedulers = AppSchedulers()
    val db = StorageHolder.openDatabase(driver)
    val people = PeopleRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    val news = NewsRepositoryImpl(db, schedulers, media, people)
    val loaders = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), news, people, { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
    // Stores the stars of popular-people page 0, fetched from the server, before one of them is
    // marked; body() and data are forced with !!, so an empty response throws here.
    people.saveAllPeople(loaders.restApi().getPopularPeople(0).blockingGet().body()!!.data!!.items)
    // Marks p10 with both status flags true; the expected news are the ones the repository links
    // to p10.
    people.setPeopleStatus("p10", true, true)
    // Only MyStarNewsViewModel is mapped, and each request builds a new one over the same loader.
    val factory = ViewModelFactory(mapOf(MyStarNewsViewModel::class.java to Provider { MyStarNewsViewModel(loaders) }))
    val screen = Screen()

    val controller = MyStarNewsDataController(ActivityScreenHost(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()), screen, factory)
    controller.refresh()
    // Polls for up to 5 s, idling the main looper every 10 ms so results posted there reach the
    // screen; if nothing arrives, shown stays null and the assertions' !! throws.
    val end = System.currentTimeMillis() + 5000
    while (screen.shown.isNullOrEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // Compared as sets of ids, so the order of delivery does not matter; the next line pins the
    // count at 3.
    assertEquals(news.observePeopleNews("p10").blockingFirst().map { it.apiId }.toSet(), screen.shown!!.map { it.apiId }.toSet())
    assertEquals(3, screen.shown!!.size)
  }
}
