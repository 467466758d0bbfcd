/*
 * Dagger factory that builds a new ArticleDataSource on each get(), taking the database and
 * schedulers from their providers at that moment rather than when the factory is made.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ArticleDataSource_Factory implements Factory<ArticleDataSource> {
  private final Provider<NewsDatabase> databaseProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public ArticleDataSource_Factory(Provider<NewsDatabase> databaseProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.databaseProvider = databaseProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public ArticleDataSource get() {
    return new ArticleDataSource(databaseProvider.get(), appSchedulersProvider.get());
  }
}
