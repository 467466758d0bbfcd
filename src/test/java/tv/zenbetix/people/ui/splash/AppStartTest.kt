package tv.zenbetix.people.ui.splash

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.intentsoftware.addapptr.AATKit
import com.telsanex.gala.fr.R
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.StubServer
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.ui.home.HomeActivity
import unnamed.AdvertConfigState

/** The launcher, under the app component PeopleApplication builds, opens home. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  /** Runs the main looper, its clock moving (the ads' load timeout), until [done] holds or 20 s have passed. */
  private fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(10)
    }
  }

  @Test
  fun theSplashOpensHome() {
    // The splash's interstitial is asked of the `default` waterfall (Ad Manager, which does not
    // answer within the load timeout, then AATKit), shown once AATKit has loaded it, and closes
    // itself after its duration; home then opens as after an ad shown, and home's tab change asks
    // for its own interstitial.
    val app = RuntimeEnvironment.getApplication() as PeopleApplication
    AATKit.adSpaces.clear()
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    var next: Intent? = null
    var ad: Dialog? = null
    runUntil { ad = ad ?: ShadowDialog.getLatestDialog(); next = next ?: shadowOf(splash).nextStartedActivity; next != null }
    assertFalse(ad!!.isShowing)
    val home = app.packageManager.resolveActivity(next!!, 0)
    assertEquals(HomeActivity::class.java.name, home?.activityInfo?.name)
    assertTrue(next!!.getBooleanExtra("SPLASH_INTERSTITIAL_DISPLAYED_SUCCESSFULLY", false))
    assertEquals(listOf("app_interstitial"), AATKit.adSpaces)

    // held as an SDK holds its ad, so the weak reference the app keeps stays
    val splashAd = AdvertConfigState.interstitialRef?.get()
    val homeActivity = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    homeActivity.findViewById<View>(R.id.nav_video_people).performClick()
    runUntil { AATKit.adSpaces.size == 2 }
    assertEquals(listOf("app_interstitial", "app_interstitial"), AATKit.adSpaces)
    assertNotSame(splashAd, AdvertConfigState.interstitialRef?.get())
  }

  @Test
  fun aSecondLaunchRightAfterTheFirstAlsoOpensHome() {
    // the app's one AdvertProvider drops an interstitial asked within 30 s of the last; the second
    // splash hears that no ad comes and goes on to home
    val app = RuntimeEnvironment.getApplication() as PeopleApplication
    for (launch in 1..2) {
      val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
      var next: Intent? = null
      runUntil { next = shadowOf(splash).nextStartedActivity; next != null }
      assertEquals("launch $launch", HomeActivity::class.java.name, app.packageManager.resolveActivity(next!!, 0)?.activityInfo?.name)
    }
  }
}
