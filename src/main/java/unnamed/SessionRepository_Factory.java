package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The session lives in the account service's store, reached from the context; the local storage
 * and network status it is handed are not needed to build it.
 */
public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<Context> contextProvider;

  public SessionRepository_Factory(Provider<Context> contextProvider, Provider<?> localStorageProvider,
      Provider<?> networkStatusProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionRepository get() {
    return new SessionRepository(contextProvider.get());
  }
}
