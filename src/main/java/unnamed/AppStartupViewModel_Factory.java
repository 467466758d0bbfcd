/*
 * Dagger factory for AppStartupViewModel. On each get(), it pulls the context, ad provider, app
 * preferences and tracking from their providers and builds a new view model.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppStartupViewModel_Factory implements Factory<AppStartupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AdvertProvider> advertProvider;

  private final Provider<AppPreferences> preferenceControllerProvider;

  private final Provider<Tracking> analyticsControllerProvider;

  public AppStartupViewModel_Factory(Provider<Context> contextProvider, Provider<AdvertProvider> advertProvider,
      Provider<AppPreferences> preferenceControllerProvider, Provider<Tracking> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.advertProvider = advertProvider;
    this.preferenceControllerProvider = preferenceControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  @Override
  public AppStartupViewModel get() {
    // Arguments go in the constructor's order. Each get() asks every provider again, so whether
    // the results are shared depends on their bindings, not on this factory.
    return new AppStartupViewModel(contextProvider.get(), advertProvider.get(), preferenceControllerProvider.get(),
        analyticsControllerProvider.get());
  }
}
