/*
 * Builds a new MediaRepository on each get call from three providers: the news database, the app
 * schedulers and the news repository. Each provider is asked for its value only when get runs.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaRepository_Factory implements Factory<MediaRepository> {
  private final Provider<NewsDatabase> databaseProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  public MediaRepository_Factory(Provider<NewsDatabase> databaseProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<NewsRepository> newsRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
  }

  @Override
  public MediaRepository get() {
    // Arguments follow the constructor's order: database, schedulers, news repository.
    return new MediaRepository(databaseProvider.get(), appSchedulersProvider.get(),
        newsRepositoryProvider.get());
  }
}
