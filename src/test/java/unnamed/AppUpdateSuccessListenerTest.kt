package unnamed

import android.content.Context
import android.os.Looper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.tasks.TaskExecutors
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the home screen makes of the update Play offers (installed version 0.00). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateSuccessListenerTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  private val helper = AppUpdateHelper(context, AppPreferences(context, dagger.Lazy { context.getSharedPreferences("test", 0) }, 1))
  private val play = FakeAppUpdateManager(context)

  private fun decide(): AppUpdateHelper.UpdateState? {
    var state: AppUpdateHelper.UpdateState? = null
    val continuation = Continuation<AppUpdateHelper.UpdateState>(EmptyCoroutineContext) { state = it.getOrThrow() }
    play.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, AppUpdateSuccessListener(continuation, helper))
    shadowOf(Looper.getMainLooper()).idle()
    return state
  }

  @Test
  fun aMinorVersionIsAFlexibleUpdate() {
    play.setUpdateAvailable(20_000)
    assertTrue(decide() is AppUpdateHelper.UpdateState.Flexible)
  }

  @Test
  fun twoMajorVersionsAheadMakeTheUpdateImmediate() {
    play.setUpdateAvailable(2_000_000)
    assertTrue(decide() is AppUpdateHelper.UpdateState.Immediate)
    assertTrue(helper.immediateUpdateRequired)
  }

  @Test
  fun aFinishedDownloadIsReported() {
    play.setUpdateAvailable(20_000)
    play.startUpdateFlowForResult(play.appUpdateInfo.result, 0, org.robolectric.Robolectric.setupActivity(android.app.Activity::class.java), 1)
    play.userAcceptsUpdate()
    play.downloadStarts()
    play.downloadCompletes()
    assertSame(AppUpdateHelper.UpdateState.Downloaded, decide())
  }
}
