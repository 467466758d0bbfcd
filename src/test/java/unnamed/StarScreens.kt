package unnamed

import android.app.Activity
import org.robolectric.RuntimeEnvironment

/**
 * The star and tag screens' tests run on the app component PeopleApplication builds: its people
 * repository, and whether a follow has had its answer.
 */
class StarScreens {
    val people: PeopleRepositoryImpl =
        (AppComponentProvider.get(RuntimeEnvironment.getApplication()) as DaggerAppComponent).peopleRepositoryProvider.get()

    /** Star [id] is followed and the follow's answer, the sign-up offer, is shown: nothing of it is left for the next test. */
    fun followAnswered(activity: Activity, id: String) =
        people.isFollowed(id) && activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_text) != null
}
