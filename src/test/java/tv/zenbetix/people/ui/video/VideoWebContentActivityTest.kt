/*
 * Loads a video page URL into VideoWebContentActivity, then uses Robolectric's record of started
 * activities to check that DailyMotionActivity was launched. The id from the URL's last path
 * segment must arrive in the "video.videoID" extra, and the web screen must be finishing.
 */
package tv.zenbetix.people.ui.video

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Dailymotion video plays in DailyMotionActivity with its id, and the web video screen closes. */
@RunWith(RobolectricTestRunner::class)
class VideoWebContentActivityTest {
  @Test
  fun aDailymotionVideoOpensItsPlayer() {
    val activity = Robolectric.buildActivity(VideoWebContentActivity::class.java).setup().get()
    activity.loadUrl("https://www.dailymotion.com/video/x7tgad0")

    // Takes the first intent this activity started; if none was started it is null and the next
    // line fails.
    val next = shadowOf(activity).nextStartedActivity
    assertEquals(DailyMotionActivity::class.java.name, next.component!!.className)
    assertEquals("x7tgad0", next.getStringExtra("video.videoID"))
    assertTrue(activity.isFinishing)
  }
}
