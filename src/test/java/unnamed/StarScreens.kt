package unnamed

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
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
