package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.zenbetix.people.ui.home.HomeDataController

/** J9: from the seventh launch, the home screen asks once to rate the app. */
@RunWith(RobolectricTestRunner::class)
class HomeDataControllerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val prefs = app.getSharedPreferences("home", 0)
  private var prompts = 0
  private val view = object : NewsScreenCallbacks {
    override fun onRetry() { prompts++ }
    override fun onLoadMore() {}
  }

  @Test
  fun theSeventhLaunchAsksOnceToRateTheApp() {
    prefs.edit().putInt("version_code", 1).putInt("launch_counter", 7).apply()
    val appPreferences = AppPreferences(app, dagger.Lazy { prefs }, 1)
    val activity = Robolectric.buildActivity(AppStartupViewModelTest.HostActivity::class.java).setup().get()
    val advert = AdvertProvider(app, false, object : AdvertConfig {
      override val databases: Array<AuthHostView?> = emptyArray()
    }, AppConfig(false), AdvertPreferences(prefs))
    val controller = HomeDataController(ActivityScreenHost(activity), view, true, AccountController(app), appPreferences, AppConfig(false), GlobalState, advert)
    controller.onCreate(null)
    controller.onCreate(null)
    assertEquals(1, prompts)
    assertTrue(prefs.getBoolean("user.shared_app", false))
  }
}
