/*
 * Builds a LoaderController over a fresh StorageHolder database, the app's APIs on a plain
 * OkHttpClient, and the news, people, video and story repositories. It runs a SlideshowLoader
 * against the stub server and checks the slideshow links it stores. The server is started once for
 * the class, while the driver is opened before and closed after each test. loadUntil calls load
 * once, then alternates idling the main looper with 10 ms sleeps until its condition holds or five
 * seconds pass.
 */
package unnamed

import android.os.Looper
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** The loaders built from the LoaderController reach the content API (the stub server) and store what it answers. */
@RunWith(RobolectricTestRunner::class)
class LoaderControllerTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private lateinit var driver: SqlDriver
  private lateinit var db: NewsDatabase
  private lateinit var loaderController: LoaderController

  @Before
  fun open() {
    val app = RuntimeEnvironment.getApplication()
    driver = StorageHolder().openDriver(app, null)
    db = StorageHolder.openDatabase(driver)
    val schedulers = AppSchedulers()
    // people and media are built once, so the news repository and the controller share the same
    // instances.
    val people = PeopleRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    // The video lambda hands back the existing media instance, while the story lambda builds a new
    // StoryRepositoryImpl each time it is invoked.
    loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
      NewsRepositoryImpl(db, schedulers, media, people), people,
      { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
  }

  @After
  fun close() = driver.close()

  /**
   * Returns quietly on timeout; the caller's assertion then reports the failure.
   */
  private fun <T> loadUntil(request: BaseRequestViewModel<T>, done: () -> Boolean) {
    request.load()
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun slideshowLoaderLinksTheOtherSlideshowsOfTheTag() {
    // As ArticleViewModel builds it for the slideshow article 1026, tagged "ferrant".
    val loader = SlideshowLoader(loaderController.apiService(), loaderController.database(),
      loaderController.schedulers, "ferrant", "1026", "1026", 6)
    // The query is prepared before loading and executed again on each check, so it sees rows
    // written after it was created.
    val links = db.slideshowLinkQueries.selectAssociatedNewsIds("1026")
    loadUntil(loader) { links.executeAsList().isNotEmpty() }
    val ids = links.executeAsList()
    // The links of 1026 must include the other slideshow 1027 and never 1026 itself.
    assertTrue("1027" in ids && "1026" !in ids)
  }
}
