/*
 * Builds a TagViewModel from four providers, asking each of them once on every get, so each call
 * yields a new view model that at once subscribes to the tag's stored news and requests its first
 * page.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TagViewModel_Factory implements Factory<TagViewModel> {
  private final Provider<String> tagProvider;

  private final Provider<NewsRepository> newsRepositoryProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public TagViewModel_Factory(Provider<String> tagProvider,
      Provider<NewsRepository> newsRepositoryProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.tagProvider = tagProvider;
    this.newsRepositoryProvider = newsRepositoryProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public TagViewModel get() {
    // Arguments follow the constructor's order: tag, news repository, loader controller,
    // schedulers.
    return new TagViewModel(tagProvider.get(), newsRepositoryProvider.get(),
        loaderControllerProvider.get(), appSchedulersProvider.get());
  }
}
