/*
 * Tests news of a tag, keyword search and a star's articles through a LoaderController over a
 * per-test database and the class-wide stub server. Fake screens record what the data controllers
 * pass them, and the tests poll with waitFor until the expected values appear. The view models get
 * the LoaderController's database and schedulers, so what one stores is what the others read.
 */
package unnamed

import stub.waitFor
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
import androidx.fragment.app.FragmentActivity
import javax.inject.Provider
import org.robolectric.Robolectric
import tv.zenbetix.people.ui.news.search.SearchNewsDataController
import tv.zenbetix.people.ui.tag.NewsOfTagListDataController
import tv.zenbetix.people.ui.news.search.SearchNewsViewModel

/** News of a tag, news searched by keyword and a star's articles, from the content API (the stub server) through the cache. */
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
    val media = VideoRepositoryImpl(db, schedulers)
    loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
      NewsRepositoryImpl(db, schedulers, media, people), people,
      { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
  }

  @After
  fun close() = driver.close()


  /**
   * TagScreen records the last title, items and count. The count starts at -1 so a reported 0 can
   * be told from no report.
   */
  private class TagScreen : NewsOfTagListener {
    var shownTitle: String? = null
    var items: List<NewsItem>? = null
    var count = -1
    override fun setTitle(title: String?) { shownTitle = title }
    override fun showItems(data: List<NewsItem>) { items = data }
    override fun onCountChanged(d: Int) { count = d }
    override fun setLoadingState(loading: Boolean, error: Boolean) {}
    override fun onFlagChanged(flag: Boolean) {}
  }

  @Test
  fun tagControllerShowsTheTagAndItsArticles() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val factory = ViewModelFactory(mapOf(TagViewModel::class.java to Provider {
      TagViewModel("fashion", loaderController.database(), loaderController, loaderController.schedulers) }))
    val screen = TagScreen()
    // Nothing else is called, so building the controller for fashion starts the load; the test
    // waits for a count of 3.
    NewsOfTagListDataController(ActivityScreenHost(activity), factory, "fashion", screen, RemoteConfig())
    waitFor { screen.count == 3 }
    // The title shows the tag with a leading '#'.
    assertEquals("#fashion", screen.shownTitle)
    assertEquals(3, screen.items!!.size)
  }

  @Test
  fun articleFetchUseCaseStoresTheArticlesOfAStar() {
    // The observable is taken before the load, and blockingFirst queries it again on each poll.
    val news = loaderController.database().observePeopleNews("p05")
    ArticleFetchUseCase(0, null, "p05", loaderController.apiService(), loaderController.database(), 20,
      loaderController.schedulers).load()
    // The wait ends once article 1005 is stored among star p05's news.
    waitFor { news.blockingFirst().any { it.apiId == "1005" } }
    assertTrue(news.blockingFirst().any { it.apiId == "1005" })
  }

  @Test
  fun firstPageOfATagReplacesItsStoredLinks() {
    // Article 9999, which the server does not list, is linked to fashion by hand before the view
    // model loads.
    val stale = tv.zenbetix.people.data.network.pojo.Article("old", null,
      tv.zenbetix.people.data.network.pojo.Resource("9999", url = "http://a/9999"), listOf("news"), null, null)
    loaderController.database().linkTagArticles("fashion", listOf(stale), true)
    val viewModel = TagViewModel("fashion", loaderController.database(), loaderController, loaderController.schedulers)
    // After the first page arrives, only the three served articles remain and the stored link to
    // 9999 is gone.
    waitFor { viewModel.itemsLiveData.value?.size == 3 }
    assertTrue(viewModel.itemsLiveData.value!!.none { it.apiId == "9999" })
  }

  /**
   * SearchScreen keeps the last list shown and the last (loading, error) pair.
   */
  private class SearchScreen : SearchNewsView {
    var shown: List<NewsItem>? = null
    var status: kotlin.Pair<Boolean, Boolean>? = null
    override fun setNews(newsList: List<NewsItem>?) { shown = newsList }
    override fun updateStatus(isLoading: Boolean, isError: Boolean) { status = isLoading to isError }
    override fun onFlagChanged(hasMore: Boolean) {}
    override fun setText(text: CharSequence) {}
  }

  @Test
  fun searchScreenListsFoundNewsThenEmptyForAnUnknownOrEmptyQuery() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val factory = ViewModelFactory(mapOf(SearchNewsViewModel::class.java to
      Provider { SearchNewsViewModel(loaderController, loaderController.schedulers) }))
    val screen = SearchScreen()
    val controller = SearchNewsDataController(ActivityScreenHost(activity), RemoteConfig(), loaderController.schedulers, factory, screen)
    // Queries go through SearchQueryConsumer, the same path as text typed by the user.
    val queries = SearchQueryConsumer(controller)

    queries.accept("velloux")
    waitFor { screen.shown?.any { it.apiId == "1001" } == true }
    assertTrue(screen.shown!!.none { it.apiId == "1002" })

    queries.accept("qwxzpl")
    // A query matching nothing must end with an empty list and a status that is neither loading
    // nor error.
    waitFor { screen.shown?.isEmpty() == true && screen.status == (false to false) }
    assertEquals(listOf<NewsItem>(), screen.shown)
    // The unmatched query is kept as the view model's query.
    assertEquals("qwxzpl", controller.viewModel.query)

    // An empty query clears the query to null and shows an empty list, both asserted without any
    // wait.
    queries.accept("")
    assertEquals(null, controller.viewModel.query)
    assertEquals(listOf<NewsItem>(), screen.shown)
  }
}
