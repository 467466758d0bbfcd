package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The process-wide state, its HTTP client set to the app's shared connection, so the contact
 * service's calls (ServiceHolder) go through it.
 */
public final class GlobalState_Factory implements Factory<GlobalState> {
  private final Provider<OkHttpClient> connectionProvider;

  public GlobalState_Factory(Provider<OkHttpClient> connectionProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.connectionProvider = connectionProvider;
  }

  @Override
  public GlobalState get() {
    GlobalState.INSTANCE.setHttpClient(connectionProvider.get());
    return GlobalState.INSTANCE;
  }
}
