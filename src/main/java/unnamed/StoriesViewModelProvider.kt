package unnamed

import dagger.internal.Factory
import javax.inject.Provider

/**
 * Makes the stories strip's [StoriesViewModel] from the loader (the stories API), the story
 * repository and the schedulers.
 */
class StoriesViewModelProvider(
    private val storiesApiProvider: Provider<LoaderController>,
    private val storyRepositoryProvider: Provider<StoryRepository>,
    private val storyCacheProvider: Provider<AppSchedulers>
) : Factory<StoriesViewModel> {
    override fun get(): StoriesViewModel =
        StoriesViewModel(storyRepositoryProvider.get(), storiesApiProvider.get(), storyCacheProvider.get())
}
