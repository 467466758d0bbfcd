package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The app's shared connection: the client the component memoizes once, which the contact
 * service, the account and ad configs and the content API share.
 */
public final class CacheModule_ConnectionFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> clientProvider;

  public CacheModule_ConnectionFactory(CacheModule module, Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return clientProvider.get();
  }
}
