/*
 * Launches SettingsActivity from a VIEW intent, then waits until the StubServer records a user
 * activity, pumping the main looper every 20 ms for up to 5 s. The first activity posted must name
 * datamart "1000", and its first event must be "$page_view" with screen_name "settings". The
 * dollar keys are written as \$ so Kotlin does not read them as string templates.
 */
package tv.zenbetix.witness.mediarithmics

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.settings.SettingsActivity

/** A screen's view, tracked as the app tracks it, reaches the mediarithmics datamart. */
@RunWith(RobolectricTestRunner::class)
class MediarithmicsTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  @Test
  fun theSettingsScreenViewIsPostedAsAUserActivity() {
    Robolectric.buildActivity(SettingsActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://settings"))).setup()
    val end = System.currentTimeMillis() + 5000
    while (server.services.userActivities.isEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
    // first() throws if the wait ended with nothing posted.
    val posted = server.services.userActivities.first()
    assertEquals("1000", posted["datamart_id"].asString)
    val event = posted["activity"].asJsonObject["\$events"].asJsonArray[0].asJsonObject
    assertEquals("\$page_view settings", event["\$event_name"].asString + " " +
        event["\$properties"].asJsonObject["screen_name"].asString)
  }
}
