package tv.zenbetix.people.ui.splash

import android.content.Intent
import android.os.Looper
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
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.ui.home.HomeActivity

/** J1: the launcher, under the app component PeopleApplication builds, opens home. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  @Test
  fun theSplashOpensHome() {
    val app = RuntimeEnvironment.getApplication() as PeopleApplication
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    var next: Intent? = null
    val end = System.currentTimeMillis() + 8000
    while (next == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      next = shadowOf(splash).nextStartedActivity
      Thread.sleep(10)
    }
    val home = app.packageManager.resolveActivity(next!!, 0)
    assertEquals(HomeActivity::class.java.name, home?.activityInfo?.name)
  }
}
