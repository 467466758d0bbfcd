/*
 * Wires FlexibleNewsListDataController by hand. Its parts are the real repositories over a
 * database opened with no name, a LoaderController with its own OkHttp client, and a
 * ViewModelFactory that makes FlexibleNewsListViewModel for a Cinema menu, all served by the
 * class's StubServer. Section records what the controller passes to setNews and onFlagChanged. The
 * test loads page 0 and idles the main looper until both values have arrived, then checks the list
 * and the more-pages flag.
 */
package tv.zenbetix.people.ui.flexible.list

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.squareup.sqldelight.db.SqlDriver
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.data.dao.Menu
import unnamed.ActivityScreenHost
import unnamed.AppApis
import unnamed.AppSchedulers
import unnamed.FlexibleNewsListView
import unnamed.FlexibleNewsListViewModel
import unnamed.FlexibleNewsListViewModelProvider
import unnamed.LoaderController
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsRepositoryImpl
import unnamed.PeopleRepositoryImpl
import unnamed.StorageHolder
import unnamed.StoryRepositoryImpl
import unnamed.Tracking
import unnamed.VideoRepositoryImpl
import unnamed.ViewModelFactory

/** A section's list shows the news of its filter, stored for the section, and says when no page is left. */
@RunWith(RobolectricTestRunner::class)
class SectionNewsListTest {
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
   * Only the shown list and the flag are recorded; the other callbacks do nothing.
   * getAnalyticsController throws, so any call to it fails the test.
   */
  private class Section : FlexibleNewsListView {
    var shown: List<NewsItem>? = null
    var hasMore: Boolean? = null
    override fun setNews(list: List<NewsItem>?) { shown = list }
    override fun onFlagChanged(isChecked: Boolean) { hasMore = isChecked }
    override fun onCountChanged(count: Int) {}
    override fun setRefreshing(refresh: Boolean) {}
    override fun openLink(link: String?) {}
    override fun loadFirstPage() {}
    override fun setText(text: CharSequence) {}
    override fun getAnalyticsController(): Tracking = throw UnsupportedOperationException()
    override fun showProgress(visible: Boolean, error: Boolean) {}
  }

  @Before
  fun open() { driver = StorageHolder().openDriver(app, null) }

  @After
  fun close() = driver.close()

  @Test
  fun theCinemaSectionListsItsTaggedNewsThenHasNoMore() {
    val schedulers = AppSchedulers()
    val database = StorageHolder.openDatabase(driver)
    val videos = VideoRepositoryImpl(database, schedulers)
    val people = PeopleRepositoryImpl(database, schedulers)
    val news = NewsRepositoryImpl(database, schedulers, videos, people)
    // Videos are passed as a lambda that returns the same repository, while stories are passed as
    // one that builds a new StoryRepositoryImpl on each call.
    val loaders = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), news, people, { videos }, { StoryRepositoryImpl(database, schedulers) }, schedulers)
    // The menu's filter is the query included_tags[]=cinema, and the loaded news are stored for
    // this section's id, 2.
    val menu = Menu(2L, "Cinema", "included_tags[]=cinema")
    val factory = ViewModelFactory(mapOf(FlexibleNewsListViewModel::class.java to
        FlexibleNewsListViewModelProvider(Provider { news }, Provider { loaders }, Provider { menu })))
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val view = Section()

    val controller = FlexibleNewsListDataController(ActivityScreenHost(activity), view, factory, null, false)
    // Loading page 0 starts the first load, whose results reach Section through main-looper
    // callbacks.
    controller.viewModel.loadPage(0, true)
    val end = System.currentTimeMillis() + 5000
    // Loops until a non-empty list and a flag value have both arrived, or until 5 seconds pass, so
    // the asserts below report whatever did arrive.
    while ((view.shown.isNullOrEmpty() || view.hasMore == null) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // The section must show 12 items with apiId 1012 first, and the flag must say that no further
    // page is left.
    assertEquals(12, view.shown?.size)
    assertEquals("1012", view.shown!!.first().apiId)
    assertEquals(false, view.hasMore)
  }
}
