/*
 * Dagger factory for AdvertProvider: it keeps one provider for each of the five constructor
 * arguments. On each get(), it pulls all five and builds a new AdvertProvider, with no caching
 * here.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdvertProvider_Factory implements Factory<AdvertProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> debugModeProvider;

  private final Provider<AdvertConfig> advertConfigProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * The AdvertPreferences instance goes in as the consent reader: it holds the stored ad consent
   * and geolocation consent, and null for one never answered.
   */
  private final Provider<AdvertPreferences> consentReaderProvider;

  public AdvertProvider_Factory(Provider<Context> contextProvider, Provider<Boolean> debugModeProvider,
      Provider<AdvertConfig> advertConfigProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<AdvertPreferences> consentReaderProvider) {
    this.contextProvider = contextProvider;
    this.debugModeProvider = debugModeProvider;
    this.advertConfigProvider = advertConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.consentReaderProvider = consentReaderProvider;
  }

  @Override
  public AdvertProvider get() {
    return new AdvertProvider(contextProvider.get(), debugModeProvider.get(), advertConfigProvider.get(),
        remoteConfigProvider.get(), consentReaderProvider.get());
  }
}
