package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The content API on the component's call factory. The shared connection is taken by the
 * component's signature only: the API's calls run on the call factory's own client and cache.
 */
public final class DataModule_AppApisFactory implements Factory<AppApis> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> apiKeyProvider;

  private final Provider<Call.Factory> callFactoryProvider;

  public DataModule_AppApisFactory(DataModule module, Provider<Context> contextProvider,
      Provider<String> apiKeyProvider, Provider<OkHttpClient> connectionProvider,
      Provider<Call.Factory> callFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.callFactoryProvider = callFactoryProvider;
  }

  @Override
  public AppApis get() {
    return module.appApis(contextProvider.get(), apiKeyProvider.get(), callFactoryProvider.get());
  }
}
