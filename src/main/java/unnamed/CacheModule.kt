/*
 * Gives calls a copy of a shared OkHttp client that adds a disk response cache of at most 10 MiB
 * in a named folder under the app's cache directory.
 */
package unnamed

import android.content.Context
import dagger.Lazy
import dagger.internal.ProviderOfLazy
import java.io.File
import javax.inject.Provider
import okhttp3.Cache
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

internal class CacheModule {

    class CacheClientFactory(
        private val clientProvider: Lazy<OkHttpClient>,
        private val context: Context,
        private val cacheDirName: String
    ) : Call.Factory {

        /**
         * The Lazy builds the cached client on the first newCall rather than at construction, then
         * returns that same instance on every later call.
         */
        private val factory: Lazy<Call.Factory> = ProviderOfLazy.create(
            object : Provider<Call.Factory> {
                override fun get(): Call.Factory = clientProvider.get().newBuilder().apply {
                    val cacheDir = File(context.cacheDir, cacheDirName)
                    // 10L * 1024 * 1024 = 10,485,760 bytes, the cache's size limit.
                    cache(Cache(cacheDir, 10L * 1024 * 1024))
                }.build()
            }
        ).get()

        override fun newCall(request: Request): Call {
            return factory.get().newCall(request)
        }
    }
}
