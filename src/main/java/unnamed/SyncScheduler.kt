package unnamed

import android.content.Context

/** The account's background jobs: uploading follows, syncing the followed stars, and their reset. */
interface SyncScheduler {
    fun scheduleUpdateSaveState()

    fun syncFavoritePeople(context: Context)

    fun clearFavoriteStars(context: Context)

    fun pruneWork(context: Context)
}
