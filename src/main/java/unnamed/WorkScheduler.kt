/*
 * Schedules background data work. A one-time save-state update runs through WorkManager, and
 * favourite syncing goes to AppService. Clearing favourite stars empties the local registry and
 * the Batch user's tag collection. pruneWork cancels the save-state work by its tag.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.batch.android.Batch
import tv.zenbetix.people.data.job.UpdateSaveStateWork
import tv.zenbetix.people.data.service.AppService

class WorkScheduler(context: Context) : SyncScheduler {

    private val workManager: WorkManager = WorkManager.getInstance(context)

    override fun scheduleUpdateSaveState() {
        // The worker runs only while a network connection is available.
        val workRequest = OneTimeWorkRequestBuilder<UpdateSaveStateWork>()
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .addTag("UpdateSaveStateWork")
            .build()

        // Under KEEP, a call made while work of this name is pending or running is dropped, so
        // repeated calls leave at most one queued.
        workManager.beginUniqueWork(
            "UpdateSaveStateWork",
            ExistingWorkPolicy.KEEP,
            workRequest
        ).enqueue()
    }

    override fun syncFavoritePeople(context: Context) {
        // Enqueues an intent with the sync action on AppService, using the caller's context rather
        // than the one given to the constructor.
        AppService.enqueueWork(context, Intent("tv.zenbetix.people.data.service.action.sync_favorite_people"))
    }

    override fun clearFavoriteStars(context: Context) {
        // The local registry is cleared first, then the remote tag collection.
        FavoritesRegistry.getInstance()
            .clear()

        // save() commits the editor; without it, the tag clear is not applied.
        Batch.User.editor()
            .clearTagCollection("favorite_stars")
            .save()
    }

    override fun pruneWork(context: Context) {
        // Uses the same string that the request was tagged with in scheduleUpdateSaveState.
        workManager.cancelAllWorkByTag("UpdateSaveStateWork")
    }
}
