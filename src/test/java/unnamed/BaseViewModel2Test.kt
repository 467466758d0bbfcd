/*
 * This Robolectric test builds the real object graph by hand: a SqlDriver from StorageHolder, the
 * database, the people, video and news repositories, and a LoaderController on AppApis with a
 * plain OkHttpClient. It loads article "1001" through BaseViewModel2, polls newsDetailLiveData for
 * up to five seconds, and checks the title served by StubServer. The driver is closed after each
 * test.
 */
package unnamed

import android.os.Looper
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** Opening an article: an article the cache lacks is fetched from the content API, stored and shown. */
@RunWith(RobolectricTestRunner::class)
class BaseViewModel2Test {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private lateinit var driver: SqlDriver

  @After
  fun close() = driver.close()

  @Test
  fun articleMissingFromTheCacheIsFetchedAndShown() {
    val app = RuntimeEnvironment.getApplication()
    // The driver is opened with null as the second argument.
    driver = StorageHolder().openDriver(app, null)
    val db = StorageHolder.openDatabase(driver)
    val schedulers = AppSchedulers()
    val people = PeopleRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    val news = NewsRepositoryImpl(db, schedulers, media, people)
    // The video and story repositories are passed as lambdas, not as instances.
    val loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), news, people,
      { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
    val viewModel = object : BaseViewModel2(news, media, loaderController, schedulers) {}

    viewModel.load("1001", false)
    val end = System.currentTimeMillis() + 5000
    // The loop idles the main looper until the article is posted or the deadline passes, and then
    // the assertion decides.
    while (viewModel.newsDetailLiveData.value == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    assertEquals("Amaris Velloux opens up about the new season", viewModel.newsDetailLiveData.value?.title)
  }
}
