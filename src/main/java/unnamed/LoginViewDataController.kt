package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import io.reactivex.Single

/** The account presenter's name for the sign-up view's model. */
typealias AccountViewModel = LoginViewDataController

/**
 * The sign-up view's model: the session's connected state, the sign-up step to offer, and the
 * follow of a star, stored as the user's own choice.
 */
class LoginViewDataController(
    application: Application,
    @JvmField val accountController: AccountController,
    private val peopleRepository: PeopleRepository,
    @JvmField val appSchedulers: AppSchedulers
) : AndroidViewModel(application) {

    /** Connected or not, as the session last posted it. */
    val accountStatus: LiveData<Boolean>
        get() = accountController.status

    /** The sign-up step to offer after a follow: the first one while signed out, none (-1) once signed in. */
    fun getSignupStep(): Int = if (accountController.isConnected()) -1 else AuthSession.INITIAL_STEP

    /**
     * Follows or unfollows [people]; the result is the new state. The choice waits in the people
     * table, and the follows' saving is scheduled to take it to the signed-in account.
     */
    fun setFavorite(people: People2, followed: Boolean): Single<Boolean> = Single.fromCallable {
        peopleRepository.setPeopleStatus(people.apiId, true, followed)
        WorkScheduler(getApplication()).scheduleUpdateSaveState()
        followed
    }
}
