/*
 * Builds the star repository from the news database and the app schedulers, each taken from its
 * provider when get is called.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeopleRepositoryImpl_Factory implements Factory<PeopleRepositoryImpl> {
  private final Provider<NewsDatabase> databaseProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public PeopleRepositoryImpl_Factory(Provider<NewsDatabase> databaseProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.databaseProvider = databaseProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PeopleRepositoryImpl get() {
    // Each call makes a new repository rather than reusing one.
    return new PeopleRepositoryImpl(databaseProvider.get(), appSchedulersProvider.get());
  }
}
