/*
 * Dagger factory for AppPreferences. Each get() builds a new instance from the context, a lazy
 * handle on the SharedPreferences and the version code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Integer> versionCodeProvider;

  public AppPreferences_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Integer> versionCodeProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.versionCodeProvider = versionCodeProvider;
  }

  @Override
  public AppPreferences get() {
    // DoubleCheck.lazy defers the SharedPreferences provider until AppPreferences first asks for
    // it, then returns that same instance on later calls of the handle.
    return new AppPreferences(contextProvider.get(), DoubleCheck.lazy(prefsProvider), versionCodeProvider.get());
  }
}
