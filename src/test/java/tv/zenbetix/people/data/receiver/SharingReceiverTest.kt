/*
 * Sends the share chooser's callback broadcast to SharingReceiver with the chosen component
 * attached, then checks that Batch recorded the component's package as a shared_article_app event.
 */
package tv.zenbetix.people.data.receiver

import android.content.ComponentName
import android.content.Intent
import com.batch.android.Batch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The share chooser's callback, delivered as the manifest-declared receiver, reports the chosen app. */
@RunWith(RobolectricTestRunner::class)
class SharingReceiverTest {
  @Test
  fun reportsTheChosenApp() {
    val app = RuntimeEnvironment.getApplication()
    app.sendBroadcast(Intent(app, SharingReceiver::class.java)
      .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.chat.app", "com.chat.app.Share")))
    // The broadcast is delivered on the main looper, so the looper must be idled before the event
    // can be seen.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    assertTrue(Batch.User.trackedEvents.contains("shared_article_app" to "com.chat.app"))
  }
}
