/*
 * Builds a new LocalStorageManager on each get call. It asks the injected provider for its
 * LocalStorage only then, not when the factory is made.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalStorageManager_Factory implements Factory<LocalStorageManager> {
  private final Provider<LocalStorage> localStorageProvider;

  public LocalStorageManager_Factory(Provider<LocalStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public LocalStorageManager get() {
    return new LocalStorageManager(localStorageProvider.get());
  }
}
