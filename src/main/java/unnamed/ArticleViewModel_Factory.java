/*
 * Dagger factory for ArticleViewModel: get() pulls the article id, news repository, media source,
 * loader controller and schedulers from their providers and passes them, in that order, to the
 * constructor. Nothing is cached, so every call yields a new view model.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArticleViewModel_Factory implements Factory<ArticleViewModel> {
  /**
   * Read on each get(), so each view model takes whatever id the binding supplies at that call.
   */
  private final Provider<String> articleIdProvider;

  private final Provider<NewsRepository> dataSourceProvider;

  private final Provider<MediaDataSource> mediaDataSourceProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public ArticleViewModel_Factory(Provider<String> articleIdProvider,
      Provider<NewsRepository> dataSourceProvider,
      Provider<MediaDataSource> mediaDataSourceProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.articleIdProvider = articleIdProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.mediaDataSourceProvider = mediaDataSourceProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public ArticleViewModel get() {
    return new ArticleViewModel(articleIdProvider.get(), dataSourceProvider.get(),
        mediaDataSourceProvider.get(), loaderControllerProvider.get(), appSchedulersProvider.get());
  }
}
