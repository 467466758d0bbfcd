package tv.zenbetix.people.data.job

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Provider
import okhttp3.HttpUrl.Companion.toHttpUrl
import timber.log.Timber
import unnamed.AccountController
import unnamed.ChildWorkerFactory
import unnamed.LocalStorageManager
import unnamed.PeopleRepositoryImpl
import unnamed.PrismaConnectImpl

/**
 * Uploads the follows made on this device that the account does not hold yet: each star the user
 * followed or unfollowed (a pending choice in the people table) becomes a bookmark added to or
 * deleted from the signed-in account. A choice the account took is stored as the star's favourite
 * state; while any is left, the work is retried. Signed out, the choices wait for the next run.
 */
class UpdateSaveStateWork(
    context: Context,
    params: WorkerParameters,
    private val session: AccountController,
    private val peopleRepository: PeopleRepositoryImpl,
    private val baseUrl: String,
    private val localStorageManager: LocalStorageManager
) : Worker(context, params) {

    override fun doWork(): Result {
        if (!session.isConnected()) return Result.success()
        val bookmarks = PrismaConnectImpl.getInstance(applicationContext).userApi
        val brand = applicationContext.packageName
        var pendingLeft = false
        for (pending in peopleRepository.getPeopleEntries()) {
            val follow = pending.userFavorites ?: continue
            val contentId = pending.bookmarkContentId ?: pending.apiId
            val type = pending.followAction ?: FOLLOW_TYPE
            val sent = runCatching {
                val call = if (follow) {
                    bookmarks.addBookmark2(brand, type, contentId, baseUrl.toHttpUrl().resolve(pending.path.orEmpty()).toString())
                } else {
                    bookmarks.deleteBookmark2(brand, type, contentId)
                }
                call.execute().let { it.isSuccessful && it.body()?.errors.isNullOrEmpty() }
            }
                .onFailure { Timber.w(it, "follow upload failed") }
                .getOrDefault(false)
            if (sent) peopleRepository.setPeopleFlag(pending.apiId, follow) else pendingLeft = true
        }
        if (pendingLeft) return Result.retry()
        localStorageManager.lastSaveStateUpdate = System.currentTimeMillis()
        return Result.success()
    }

    /** Builds the work with the app component's session, people repository, base URL and records. */
    class Factory(
        private val session: Provider<AccountController>,
        private val peopleRepository: Provider<PeopleRepositoryImpl>,
        private val baseUrl: Provider<String>,
        private val localStorageManager: Provider<LocalStorageManager>
    ) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
            UpdateSaveStateWork(appContext, params, session.get(), peopleRepository.get(), baseUrl.get(), localStorageManager.get())
    }

    companion object {
        /** The bookmark type of a followed star whose data names none. */
        const val FOLLOW_TYPE = "people"
    }
}
