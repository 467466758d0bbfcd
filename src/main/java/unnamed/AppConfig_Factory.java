/*
 * Dagger factory that builds a new AppConfig on each get(), with the debug flag read from its
 * Boolean provider.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppConfig_Factory implements Factory<AppConfig> {
  private final Provider<Boolean> debugProvider;

  public AppConfig_Factory(Provider<Boolean> debugProvider) {
    this.debugProvider = debugProvider;
  }

  @Override
  public AppConfig get() {
    return new AppConfig(debugProvider.get());
  }
}
