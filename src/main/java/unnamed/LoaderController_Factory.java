/*
 * A Dagger factory that makes a new LoaderController on each get() from seven providers. Five are
 * resolved right away. The media data source and the story repository are wrapped in
 * DoubleCheck.lazy, so each is created only when the controller first asks its Lazy, and that Lazy
 * then keeps returning the same instance.
 */
package unnamed;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoaderController_Factory implements Factory<LoaderController> {
  private final Provider<Context> contextProvider;

  private final Provider<AppApis> appApisProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  /**
   * This provider is read only through a Lazy made in get().
   */
  private final Provider<MediaDataSource> mediaSourceProvider;

  private final Provider<StoryRepository> storyDataSourceProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public LoaderController_Factory(Provider<Context> contextProvider,
      Provider<AppApis> appApisProvider, Provider<NewsRepository> newsRepositoryProvider,
      Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<MediaDataSource> mediaSourceProvider,
      Provider<StoryRepository> storyDataSourceProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.contextProvider = contextProvider;
    this.appApisProvider = appApisProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.mediaSourceProvider = mediaSourceProvider;
    this.storyDataSourceProvider = storyDataSourceProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public LoaderController get() {
    // Each call makes fresh Lazy wrappers, so two controllers get separate lazily made instances
    // unless those providers are scoped.
    return new LoaderController(contextProvider.get(), appApisProvider.get(),
        newsRepositoryProvider.get(), peopleDataSourceProvider.get(),
        DoubleCheck.lazy(mediaSourceProvider), DoubleCheck.lazy(storyDataSourceProvider),
        appSchedulersProvider.get());
  }
}
