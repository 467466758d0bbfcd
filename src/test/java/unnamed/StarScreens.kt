package unnamed

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The star and tag screens' tests run on the app component PeopleApplication builds: its people
 * repository, and a wait on the main looper while the stub server answers.
 */
class StarScreens {
    val people: PeopleRepositoryImpl =
        (AppComponentProvider.get(RuntimeEnvironment.getApplication()) as DaggerAppComponent).peopleRepositoryProvider.get()

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Star [id] is followed and the follow's answer, the sign-up offer, is shown: nothing of it is left for the next test. */
    fun followAnswered(activity: Activity, id: String) =
        people.isFollowed(id) && activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_text) != null
}
