/*
 * Builds the slideshow's view model from four injected providers: the star id, a star source, the
 * news repository and the schedulers. In the slideshow builder, the star source is the app's
 * people repository and the id comes from the slideshow args.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeopleDiapoViewModel_Factory implements Factory<PeopleDiapoViewModel> {
  private final Provider<String> peopleIdProvider;

  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public PeopleDiapoViewModel_Factory(Provider<String> peopleIdProvider,
      Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<NewsRepository> newsRepositoryProvider, Provider<AppSchedulers> appSchedulersProvider) {
    this.peopleIdProvider = peopleIdProvider;
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PeopleDiapoViewModel get() {
    // Each get builds a new view model and asks every provider afresh.
    return new PeopleDiapoViewModel(peopleIdProvider.get(), peopleDataSourceProvider.get(),
        newsRepositoryProvider.get(), appSchedulersProvider.get());
  }
}
