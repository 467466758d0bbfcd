/*
 * Builds StoriesViewModel over a LoaderController whose app APIs reach the class-wide stub server.
 * The test calls nothing on the view model after building it, so its construction starts the
 * stories fetch. The test then polls itemsLiveData for up to five seconds while idling the main
 * looper and expects two stories.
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

/** The stories strip's view model fetches the stories wall from the stub server and lists them from the cache. */
@RunWith(RobolectricTestRunner::class)
class StoriesViewModelTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * The driver is opened per test instance and closed after each test.
   */
  private val driver: SqlDriver = StorageHolder().openDriver(app, null)
  private val db = StorageHolder.openDatabase(driver)

  @After
  fun close() = driver.close()

  @Test
  fun theStripListsTheWallsStories() {
    val schedulers = AppSchedulers()
    val people = PeopleRepositoryImpl(db, schedulers)
    val stories = StoryRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    val loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
      NewsRepositoryImpl(db, schedulers, media, people), people, { media }, { stories }, schedulers)
    val viewModel = StoriesViewModel(stories, loaderController, schedulers)
    val end = System.currentTimeMillis() + 5000
    // The loop stops at the first non-empty list or after five seconds.
    while (viewModel.itemsLiveData.value.isNullOrEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // Using ?.size makes a list that never arrived fail as null instead of throwing.
    assertEquals(2, viewModel.itemsLiveData.value?.size)
  }
}
