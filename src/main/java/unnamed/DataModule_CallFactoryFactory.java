/*
 * Dagger factory for the content API's call factory: each get takes the interceptor from its
 * provider and calls DataModule.callFactory, which builds a new client each time.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Call;

public final class DataModule_CallFactoryFactory implements Factory<Call.Factory> {
  private final DataModule module;

  private final Provider<NetworkInterceptor> networkInterceptorProvider;

  public DataModule_CallFactoryFactory(DataModule module,
      Provider<NetworkInterceptor> networkInterceptorProvider) {
    this.module = module;
    this.networkInterceptorProvider = networkInterceptorProvider;
  }

  @Override
  public Call.Factory get() {
    return module.callFactory(networkInterceptorProvider.get());
  }
}
