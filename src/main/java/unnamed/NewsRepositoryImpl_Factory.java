/*
 * Dagger factory that builds a NewsRepositoryImpl from four providers. On each get() call it takes
 * one value from every provider and passes them in constructor order: database, schedulers, media
 * source, people source.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsRepositoryImpl_Factory implements Factory<NewsRepositoryImpl> {
  private final Provider<NewsDatabase> databaseProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  /**
   * The wildcard lets a provider of any MediaDataSource subtype be supplied.
   */
  private final Provider<? extends MediaDataSource> mediaDataSourceProvider;

  private final Provider<? extends PeopleDataSource> peopleDataSourceProvider;

  public NewsRepositoryImpl_Factory(Provider<NewsDatabase> databaseProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<? extends MediaDataSource> mediaDataSourceProvider,
      Provider<? extends PeopleDataSource> peopleDataSourceProvider) {
    this.databaseProvider = databaseProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.mediaDataSourceProvider = mediaDataSourceProvider;
    this.peopleDataSourceProvider = peopleDataSourceProvider;
  }

  @Override
  public NewsRepositoryImpl get() {
    // Each call asks every provider again, so whether instances are shared depends on how each
    // provider is bound.
    return new NewsRepositoryImpl(databaseProvider.get(), appSchedulersProvider.get(),
        mediaDataSourceProvider.get(), peopleDataSourceProvider.get());
  }
}
