package unnamed

import android.os.Looper
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** J38/J39: a slideshow article shows its pictures, fetched once into the media cache, and the slideshows linked to it. */
@RunWith(RobolectricTestRunner::class)
class SlideshowViewModelTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  private lateinit var driver: SqlDriver
  private lateinit var model: ArticleViewModel

  @Before
  fun open() {
    driver = StorageHolder().openDriver(app, null)
    val schedulers = AppSchedulers()
    val videos = VideoRepositoryImpl(StorageHolder.openDatabase(driver), schedulers)
    val people = PeopleRepositoryImpl(videos.database, schedulers)
    val news = NewsRepositoryImpl(videos.database, schedulers, videos, people)
    val loaders = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), news, people, { videos }, { StoryRepositoryImpl(videos.database, schedulers) }, schedulers)
    model = ArticleViewModel("1026", news, videos, loaders, schedulers)
    model.onActive()
  }

  @After
  fun close() = driver.close()

  private fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 8000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun theSlideshowPicturesAndLinkedSlideshowsAreShown() {
    waitFor { model.itemsLiveData.value?.size == 4 && !model.slides.value.isNullOrEmpty() }
    assertEquals(4, model.itemsLiveData.value?.size)
    assertEquals(4, model.newsLiveData.value?.slideCount())
    assertEquals(listOf("1027"), model.slides.value?.map { it.slideshowId })
  }
}
