package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The screens' tracking, on the app's Firebase instance; it reports through the Analytics object,
 * which the application sets up.
 */
public final class Tracking_Factory implements Factory<Tracking> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public Tracking_Factory(Provider<Analytics> analyticsProvider, Provider<AccountController> accountProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public Tracking get() {
    return new Tracking(firebaseAnalyticsProvider.get());
  }
}
