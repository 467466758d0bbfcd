/*
 * Dagger factory that builds a new VideoRepositoryImpl on each get. It uses the database and
 * schedulers its providers return at that call.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoRepositoryImpl_Factory implements Factory<VideoRepositoryImpl> {
  private final Provider<NewsDatabase> databaseProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public VideoRepositoryImpl_Factory(Provider<NewsDatabase> databaseProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.databaseProvider = databaseProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public VideoRepositoryImpl get() {
    return new VideoRepositoryImpl(databaseProvider.get(), appSchedulersProvider.get());
  }
}
