/*
 * A Dagger factory that gives the app's default shared preferences for the injected context on
 * each call to get.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The app's default shared preferences, the ones the settings screen writes.
 */
public final class SharedPreferences_Factory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched from its provider on every call, so the provider decides which
    // context is used.
    return PreferenceManager.getDefaultSharedPreferences(contextProvider.get());
  }
}
