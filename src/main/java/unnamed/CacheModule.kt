package unnamed

import android.content.Context
import java.io.File

internal class CacheModule {

    class CacheClientFactory(
        private val clientProvider: Lazy2<AdSize2>,
        private val context: Context,
        private val cacheDirName: String
    ) : CacheCall2.CacheCallFactory {

        private val factory: Lazy2<CacheCall2.CacheCallFactory> = LazyProvider(
            object : Provider<CacheCall2.CacheCallFactory> {
                // Builds from the shared client via newBuilder, adding only the cache.
                override fun get(): CacheCall2.CacheCallFactory = clientProvider.get().newBuilder().apply {
                    val cacheDir = File(context.cacheDir, cacheDirName)
                    // Disk cache capped at 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes) under the
                    // app cache directory.
                    cache(Cache(cacheDir, 10L * 1024 * 1024))
                }.build()
            }
        ).get()

        override fun newCall2(request: InterceptResult): CacheCall2 {
            return factory.get().newCall2(request)
        }
    }
}
