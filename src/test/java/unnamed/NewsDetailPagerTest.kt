/*
 * Checks the article pager fed by a tag over the real data stack: an SQLDelight database, the
 * repositories, and a LoaderController whose AppApis use a plain OkHttp client. The server is a
 * StubServer shared by the whole class. TagViewModel first loads the "fashion" tag into the store,
 * and the test waits for its three items. Only then is NewsDetailPagerDataController built with
 * the Pager fake, which must receive the same stored news in the same order and be scrolled to the
 * requested position. The tag must be loaded before the controller is created, or there is nothing
 * stored for it to read.
 */
package unnamed

import stub.waitFor
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerDataController

/** Swiping through a tag's articles: the pager gets the tag's stored news and opens at the tapped one. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailPagerTest {
  /**
   * One StubServer serves every test in the class. It is started before the first test and closed
   * after the last.
   */
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * JUnit makes a new instance for each test, so every test gets its own driver, opened with a
   * null name; close() releases it after the test.
   */
  private val driver: SqlDriver = StorageHolder().openDriver(app, null)
  private val schedulers = AppSchedulers()
  private val db = StorageHolder.openDatabase(driver)
  private val people = PeopleRepositoryImpl(db, schedulers)
  private val media = VideoRepositoryImpl(db, schedulers)
  /**
   * The news repository is given the media and people repositories, all three sharing the same
   * database.
   */
  private val news = NewsRepositoryImpl(db, schedulers, media, people)
  /**
   * The story and media repositories are passed as lambdas, so the controller gets a function to
   * call for them rather than the object itself.
   */
  private val loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
    news, people, { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)

  @After
  fun close() = driver.close()


  /**
   * A fake that is both listener and view. It keeps the list from showItems and the index from
   * scrollToPosition, where -1 means never scrolled, and ignores the other calls.
   */
  private class Pager : NewsDetailPagerListener, ArticleListView2 {
    var items: List<NewsItem>? = null
    var opened = -1
    override fun showItems(articles: List<NewsItem>) { items = articles }
    override fun scrollToPosition(position: Int) { opened = position }
    override fun removeAt(scrollPosition: Int) {}
    override fun hideLoading() {}
  }

  @Test
  fun tagPagerShowsTheTagsStoredNews() {
    // Loading the tag fills the database with the stub server's "fashion" news. Three is the
    // number of items the stub returns for it.
    val tagNews = TagViewModel("fashion", loaderController.database(), loaderController, schedulers)
    waitFor { tagNews.itemsLiveData.value?.size == 3 }
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val prefs = app.getSharedPreferences("pager", 0)
    val pager = Pager()
    // The type "tag_news", position 1 and the last argument "fashion" select which stored list the
    // pager reads and where it opens. The advert pieces get an empty array of databases and false
    // flags.
    NewsDetailPagerDataController(ActivityScreenHost(activity), pager,
      AdvertProvider(app, false, object : AdvertConfig { override val databases: Array<AuthHostView?> = emptyArray() },
        AppConfig(false), AdvertPreferences(prefs)),
      news, AppPreferences(app, dagger.Lazy { prefs }, 1), schedulers, ViewModelFactory(emptyMap()),
      "tag_news", 1, false, false, null, null, -1L, "fashion")
    // The controller loads asynchronously, so the test polls until showItems has been called.
    waitFor { pager.items != null }
    // The ids must match the tag's list one for one and in order.
    assertEquals(tagNews.itemsLiveData.value!!.map { it.apiId }, pager.items!!.map { it.apiId })
    assertEquals(1, pager.opened)
  }
}
