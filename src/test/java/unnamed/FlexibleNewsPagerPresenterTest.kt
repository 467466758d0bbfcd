/*
 * Saves two menu sections through ArticleDataSource on a database from StorageHolder. It then
 * builds FlexibleNewsPagerPresenter on a host activity, with a ViewModelFactory that provides
 * ArticleListViewModel over the same data source. Finally it polls until the MenuView receives the
 * menus.
 */
package unnamed

import android.os.Looper
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.data.network.pojo.MenuItem
import tv.zenbetix.people.ui.flexible.paging.FlexibleNewsPagerPresenter

/** The news pager shows one tab per section stored from the menu fetched at start. */
@RunWith(RobolectricTestRunner::class)
class FlexibleNewsPagerPresenterTest {
  @Test
  fun thePagerShowsTheStoredSections() {
    val driver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
    val schedulers = AppSchedulers()
    val sections = ArticleDataSource(StorageHolder.openDatabase(driver), schedulers)
    // Sections are saved before the presenter exists, so they are already stored when it asks for
    // them.
    sections.saveItems(listOf(MenuItem(10, "News"), MenuItem(11, "Royals")), 1)
    val activity = Robolectric.buildActivity(AppStartupViewModelTest.HostActivity::class.java).setup().get()
    var shown: List<Menu> = emptyList()
    val view = object : MenuView {
      override fun showMenus(menus: List<Menu>) { shown = menus }
    }
    // The presenter is not kept: constructing it is enough to make it load and push the menus to
    // the view.
    FlexibleNewsPagerPresenter(ActivityScreenHost(activity), view,
      ViewModelFactory(mapOf(ArticleListViewModel::class.java to Provider { ArticleListViewModel(schedulers, sections) })))
    // The menus arrive asynchronously, so this polls for up to five seconds, sleeping 20 ms and
    // then running posted main-looper work each round.
    val end = System.currentTimeMillis() + 5000
    while (shown.isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
    // Closing before the assertion releases the driver even when the assertion fails.
    driver.close()
    assertEquals(listOf("News", "Royals"), shown.map { it.title })
  }
}
