/*
 * Dagger factory for AdvertPreferences. Each get() pulls the SharedPreferences provider again and
 * wraps the result in a new AdvertPreferences; this class caches nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdvertPreferences_Factory implements Factory<AdvertPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AdvertPreferences_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AdvertPreferences get() {
    return new AdvertPreferences(preferencesProvider.get());
  }
}
