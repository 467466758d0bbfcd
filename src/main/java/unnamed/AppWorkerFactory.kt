package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * WorkManager's worker factory: a worker whose class has a [ChildWorkerFactory] in the map is built
 * by it; for any other class it returns null, so WorkManager builds that worker itself.
 */
class AppWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>, Provider<ChildWorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        val factory = workerFactories.entries.firstOrNull { it.key.name == workerClassName }?.value ?: return null
        return factory.get().create(appContext, workerParameters)
    }
}
