/*
 * Builds a new StarsViewModel on each get(), taking one value from each provider at that moment,
 * in constructor order. It caches nothing, so two calls give two view models, each subscribing to
 * its own sources.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StarsViewModel_Factory implements Factory<StarsViewModel> {
  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  /**
   * The providers are only stored; nothing is resolved until get().
   */
  public StarsViewModel_Factory(Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<LoaderController> loaderControllerProvider) {
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.loaderControllerProvider = loaderControllerProvider;
  }

  @Override
  public StarsViewModel get() {
    return new StarsViewModel(peopleDataSourceProvider.get(), appSchedulersProvider.get(),
        loaderControllerProvider.get());
  }
}
