/*
 * Starts one StubServer for the whole class, which the app is pointed at. Builds LiveViewModel
 * with the default FirebaseDatabase and polls until liveData holds the live event. It then checks
 * the event's text, that now falls between its begin and end, and that a message with what 9876 is
 * queued on the view model's handler.
 */
package unnamed

import android.os.Looper
import com.google.firebase.database.FirebaseDatabase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** The live-event document read from the stub server, and its next refresh. */
@RunWith(RobolectricTestRunner::class)
class LiveViewModelTest {
  companion object {
    private lateinit var server: StubServer

    /**
     * Runs once before all tests and closes after them, so every test in the class shares one
     * server.
     */
    @JvmStatic @BeforeClass
    fun startServer() { server = StubServer().start().pointApp() }

    @JvmStatic @AfterClass
    fun stopServer() = server.close()
  }

  @Test
  fun theOngoingLiveIsShownAndRefreshedAtItsEnd() {
    val viewModel = LiveViewModel(RuntimeEnvironment.getApplication(), FirebaseDatabase.getInstance())
    val end = System.currentTimeMillis() + 5000
    // Polls for up to five seconds, sleeping 20 ms and idling the main looper each round until the
    // document is delivered.
    while (viewModel.liveData.value == null && System.currentTimeMillis() < end) {
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
    val live = viewModel.liveData.value!!
    assertEquals("The winter ball, live", live.text)
    // The event runs now, so the next change of state is its end.
    assertTrue(LiveUtils.now() in live.eventBegin..live.eventEnd)
    // hasMessages sees only messages still queued, so the refresh must be posted for later rather
    // than already run by the idle above.
    assertTrue(viewModel.handler.hasMessages(9876))
  }
}
