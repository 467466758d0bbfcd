/*
 * Builds the star search view model from the star source, the loader controller its server
 * requests go through, and the app schedulers, all resolved only when get runs.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeopleSearchFeature_Factory implements Factory<PeopleSearchFeature> {
  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public PeopleSearchFeature_Factory(Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PeopleSearchFeature get() {
    // Each get yields a separate search, so the results, loading state and pending request of one
    // never reach another.
    return new PeopleSearchFeature(peopleDataSourceProvider.get(), loaderControllerProvider.get(),
        appSchedulersProvider.get());
  }
}
