/*
 * Sends one event through Tracking from a screen tracker, then finds the one GANImpl among the
 * providers in Analytics that the Application registered. It polls every 20 ms for up to 5 s,
 * without idling the looper, until that tracker has sent a hit. It then checks that exactly one
 * hit carries the category, action, label, screen name and path.
 */
package unnamed

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.zenbetix.witness.analytics.gan.GANImpl

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    // A screen's event goes through Tracking and Analytics to the Google Analytics provider
    // that the Application set up.
    @Test
    fun screenEventReachesGoogleAnalytics() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val tracking = Tracking(FirebaseAnalytics.getInstance(activity))
        val screen = tracking.createScreenTracker(activity, "settings", "settings", "host/settings")
        tracking.trackEvent(screen, "settings", "tap", "on-auto-video")

        val gan = Analytics.analyticsProvidersSubject.value!!.filterIsInstance<GANImpl>().single()
        val end = System.currentTimeMillis() + 5000
        while (gan.tracker!!.sentHits.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        // single() fails if the wait timed out with no hit or if more than one hit was sent.
        val hit = gan.tracker!!.sentHits.single()
        assertEquals("event settings tap on-auto-video settings host/settings",
            listOf("&t", "&ec", "&ea", "&el", "&cd", "&dp").joinToString(" ") { hit[it].toString() })
    }
}
