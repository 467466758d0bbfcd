/*
 * Builds AppStartupViewModel twice over one preferences file with push turned off. It then checks
 * that the launch counter is 2, that Batch's push types are NONE, and that "opened_app" was
 * tracked with no data. No other call is made on the models, so all of this must happen when a
 * model is constructed.
 */
package unnamed

import android.os.Bundle
import com.batch.android.Batch
import com.batch.android.PushNotificationType
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsanex.gala.fr.R
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What each start of the app does while the splash shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartupViewModelTest {
  class HostActivity : BaseActivity<ComponentRoot>() {
    override fun onCreate(savedInstanceState: Bundle?) {
      setTheme(R.style.AppTheme)
      super.onCreate(savedInstanceState)
    }
  }

  private val app = RuntimeEnvironment.getApplication()
  private val prefs = app.getSharedPreferences("startup", 0)
  private val appPreferences = AppPreferences(app, dagger.Lazy { prefs }, 1)
  private val advert = AdvertProvider(app, false, object : AdvertConfig {
    override val databases: Array<AuthHostView?> = emptyArray()
  }, AppConfig(false), AdvertPreferences(prefs))

  /**
   * Each call builds a new model on the same preferences, so counts and settings carry over from
   * one start to the next.
   */
  private fun start() = AppStartupViewModel(app, advert, appPreferences, Tracking(FirebaseAnalytics.getInstance(app)))

  @Test
  fun eachStartCountsALaunchAndAppliesThePushChoice() {
    // Written before the first start, so both starts apply push turned off.
    prefs.edit().putBoolean("user.push_enable", false).apply()
    start()
    start()
    // Two constructions on the same preferences give 2, one launch each.
    assertEquals(2, appPreferences.launchCounter)
    assertEquals(EnumSet.of(PushNotificationType.NONE), Batch.Push.getNotificationsType(app))
    assertTrue(Batch.User.trackedEvents.contains("opened_app" to null))
  }
}
