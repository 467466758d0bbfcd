/*
 * Dagger factory for Firebase Analytics: each get passes the provided context to
 * FirebaseAnalytics.getInstance, which returns the app's shared analytics instance rather than a
 * new one.
 */
package unnamed;

import android.content.Context;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirebaseAnalytics_Factory implements Factory<FirebaseAnalytics> {
  private final Provider<Context> contextProvider;

  public FirebaseAnalytics_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return FirebaseAnalytics.getInstance(contextProvider.get());
  }
}
