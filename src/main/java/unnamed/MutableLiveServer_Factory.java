package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The optional analytics provider (OptionalTracker) the analytics setup adds to its default ones,
 * made from the app's context, session and remote config. The one it stands for, the mediarithmics
 * activity upload (tv.zenbetix.witness.mediarithmics, J76), is not joined yet: until it is, there
 * is no optional provider, which the analytics setup allows (it adds one only when non-null).
 */
public final class MutableLiveServer_Factory implements Factory<AnalyticsProvider> {
  public MutableLiveServer_Factory(Provider<Context> contextProvider,
      Provider<AccountController> sessionProvider, Provider<AppConfig> appConfigProvider) {
  }

  @Override
  public AnalyticsProvider get() {
    return null;
  }
}
