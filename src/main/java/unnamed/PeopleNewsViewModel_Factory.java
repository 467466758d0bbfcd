/*
 * Builds a star's news tab view model from five providers: the tab type as an Integer, the star
 * id, the loader controller, the news repository and the schedulers. Nothing is resolved until get
 * is called.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeopleNewsViewModel_Factory implements Factory<PeopleNewsViewModel> {
  private final Provider<Integer> tabTypeProvider;

  private final Provider<String> peopleIdProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public PeopleNewsViewModel_Factory(Provider<Integer> tabTypeProvider,
      Provider<String> peopleIdProvider, Provider<LoaderController> loaderControllerProvider,
      Provider<NewsRepository> newsRepositoryProvider, Provider<AppSchedulers> appSchedulersProvider) {
    this.tabTypeProvider = tabTypeProvider;
    this.peopleIdProvider = peopleIdProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PeopleNewsViewModel get() {
    // Providers are read in constructor order and afresh on each call, so every get yields a
    // separate view model.
    return new PeopleNewsViewModel(tabTypeProvider.get(), peopleIdProvider.get(),
        loaderControllerProvider.get(), newsRepositoryProvider.get(), appSchedulersProvider.get());
  }
}
