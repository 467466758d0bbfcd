package unnamed

import android.util.Log
import androidx.work.Configuration

/**
 * Binds the data layer's app-wide objects: WorkManager's configuration.
 */
class DataModule {

    /** Workers are built by [workerFactory]; a debug build logs WorkManager's steps. */
    fun workConfiguration(debug: Boolean, workerFactory: AppWorkerFactory): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(if (debug) Log.DEBUG else Log.INFO)
            .setWorkerFactory(workerFactory)
            .build()
}
