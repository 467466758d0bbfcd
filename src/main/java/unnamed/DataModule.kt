package unnamed

import android.content.Context
import android.util.Log
import androidx.work.Configuration
import java.io.File
import okhttp3.Cache
import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * Binds the data layer's app-wide objects: the content API's client and call factory, and
 * WorkManager's configuration. [context] holds the API's HTTP cache.
 */
class DataModule(private val context: Context) {

    /** The content API's calls, through a disk cache (10 MiB) kept as [networkInterceptor] allows. */
    fun callFactory(networkInterceptor: NetworkInterceptor): Call.Factory = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "api"), 10L * 1024 * 1024))
        .addNetworkInterceptor(networkInterceptor)
        .build()

    /** The content API, each request sent with the app's API key. */
    fun appApis(context: Context, apiKey: String, callFactory: Call.Factory): AppApis =
        AppApis(context, Call.Factory { request -> callFactory.newCall(request.newBuilder().header("x-api-key", apiKey).build()) })

    /** Workers are built by [workerFactory]; a debug build logs WorkManager's steps. */
    fun workConfiguration(debug: Boolean, workerFactory: AppWorkerFactory): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(if (debug) Log.DEBUG else Log.INFO)
            .setWorkerFactory(workerFactory)
            .build()
}
