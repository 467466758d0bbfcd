/*
 * Dagger factory for ArticleListViewModel: each get() asks both providers anew and returns a fresh
 * view model, so any sharing of the schedulers or data source comes from the providers, not from
 * here.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArticleListViewModel_Factory implements Factory<ArticleListViewModel> {
  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<ArticleDataSource> repositoryProvider;

  public ArticleListViewModel_Factory(Provider<AppSchedulers> appSchedulersProvider,
      Provider<ArticleDataSource> repositoryProvider) {
    this.appSchedulersProvider = appSchedulersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArticleListViewModel get() {
    return new ArticleListViewModel(appSchedulersProvider.get(), repositoryProvider.get());
  }
}
