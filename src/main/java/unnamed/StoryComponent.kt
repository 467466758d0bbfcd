package unnamed

import android.content.Context
import com.google.firebase.database.FirebaseDatabase
import javax.inject.Provider

/**
 * The stories strip's component: the strip's module, the screen it is tracked under and the
 * app-wide objects its view models are made from.
 */
class StoryComponent(
    val hostModule: StoryListModule,
    val trackedScreen: TrackedScreen,
    val storiesApiProvider: Provider<LoaderController>,
    val storyCacheProvider: Provider<AppSchedulers>,
    val contextProvider: Provider<Context>,
    val liveServiceProvider: Provider<FirebaseDatabase>,
    val trackingProvider: Provider<Tracking>
) {
    /** The stories are kept by the loader's story repository. */
    val storyRepositoryProvider: Provider<StoryRepository> = Provider { storiesApiProvider.get().storyDataSourceLazy.get() }
}
