package unnamed

import android.content.Context

/**
 * The background work that follows the session: a login syncs the user's followed stars and
 * schedules the saving of the follows; a logout resets the user's data and clears the stars; the
 * saving of the follows is scheduled with the jobs and cancelled when they stop. The scheduler is made on first use.
 */
class SyncJobHandler(private val appContext: Context, private val userData: ConnectionCallback) {

    private val scheduler: SyncScheduler by lazy { WorkScheduler(appContext) }

    fun onLogin(context: Context) {
        scheduler.syncFavoritePeople(context)
        // the follows made while signed out go to the account now
        startJobs(context)
    }

    fun onLogout(context: Context) {
        userData.resetUserData(context)
        scheduler.clearFavoriteStars(context)
    }

    fun startJobs(context: Context) {
        scheduler.scheduleUpdateSaveState()
    }

    fun stopJobs() {
        scheduler.pruneWork(appContext)
    }
}
