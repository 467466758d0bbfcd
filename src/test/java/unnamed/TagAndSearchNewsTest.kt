package unnamed

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.news.search.SearchNewsViewModel

/** News of a tag (J44) and news searched by keyword (J45), from the content API (the stub server) through the cache. */
@RunWith(RobolectricTestRunner::class)
class TagAndSearchNewsTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private lateinit var driver: SqlDriver
  private lateinit var loaderController: LoaderController

  @Before
  fun open() {
    val app = RuntimeEnvironment.getApplication()
    driver = StorageHolder().openDriver(app, null)
    val db = StorageHolder.openDatabase(driver)
    val schedulers = AppSchedulers()
    val people = PeopleRepositoryImpl(db, schedulers)
    val media = object : MediaDataSource {
      override fun saveNewsVideos(videos: List<tv.zenbetix.people.data.network.pojo.Video>, newsId: String) {}
    }
    loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
      NewsRepositoryImpl(db, schedulers, media, people), people,
      { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
  }

  @After
  fun close() = driver.close()

  private fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun tagViewModelListsTheArticlesOfTheTag() {
    val viewModel = TagViewModel("fashion", loaderController.database(), loaderController, loaderController.schedulers)
    waitFor { viewModel.itemsLiveData.value?.isNotEmpty() == true }
    assertEquals(3, viewModel.countLiveData.value)
  }

  @Test
  fun keywordSearchListsTheMatchingArticles() {
    val viewModel = SearchNewsViewModel(loaderController, loaderController.schedulers)
    viewModel.search("velloux")
    waitFor { viewModel.newsItems.value?.any { it.apiId == "1001" } == true }
    val ids = viewModel.newsItems.value!!.map { it.apiId }
    assertTrue("1001" in ids && "1002" !in ids)
  }

  @Test
  fun unknownKeywordEndsEmptyWithoutError() {
    val viewModel = SearchNewsViewModel(loaderController, loaderController.schedulers)
    viewModel.search("velloux")
    waitFor { viewModel.newsItems.value?.isNotEmpty() == true }
    viewModel.search("qwxzpl")
    waitFor { viewModel.newsItems.value?.isEmpty() == true && viewModel.results.value == Resource2.Idle }
    assertEquals(emptyList<NewsItem>(), viewModel.newsItems.value)
    assertEquals(Resource2.Idle, viewModel.results.value)
  }
}
