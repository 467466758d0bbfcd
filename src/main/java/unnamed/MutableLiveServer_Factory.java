package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;
import tv.zenbetix.witness.mediarithmics.MICSImpl;

/**
 * The optional analytics provider (OptionalTracker) the analytics setup adds to its default ones:
 * the mediarithmics activity upload, made from the app's context, session and remote config.
 */
public final class MutableLiveServer_Factory implements Factory<AnalyticsProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<AccountController> sessionProvider;
  private final Provider<AppConfig> appConfigProvider;

  public MutableLiveServer_Factory(Provider<Context> contextProvider,
      Provider<AccountController> sessionProvider, Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AnalyticsProvider get() {
    return new MICSImpl(contextProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
