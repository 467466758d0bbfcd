/*
 * Builds a NewsDetailViewModel for Dagger from six providers kept as fields. Each get() asks every
 * provider for one value and passes the values straight to the view model's constructor, so each
 * call returns a new view model.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsDetailViewModel_Factory implements Factory<NewsDetailViewModel> {
  private final Provider<NewsRepository> newsDataSourceProvider;

  private final Provider<MediaDataSource> mediaDataSourceProvider;

  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<AppPreferences> preferenceControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  /**
   * The providers are only stored here; nothing is fetched from them until get() runs.
   */
  public NewsDetailViewModel_Factory(Provider<NewsRepository> newsDataSourceProvider,
      Provider<MediaDataSource> mediaDataSourceProvider,
      Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<AppPreferences> preferenceControllerProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.newsDataSourceProvider = newsDataSourceProvider;
    this.mediaDataSourceProvider = mediaDataSourceProvider;
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.preferenceControllerProvider = preferenceControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public NewsDetailViewModel get() {
    // The argument order must match NewsDetailViewModel's constructor: repository, media, people,
    // loader, preferences, then schedulers. Swapping two providers of the same type would still
    // compile but wire the wrong value.
    return new NewsDetailViewModel(newsDataSourceProvider.get(), mediaDataSourceProvider.get(),
        peopleDataSourceProvider.get(), loaderControllerProvider.get(),
        preferenceControllerProvider.get(), appSchedulersProvider.get());
  }
}
