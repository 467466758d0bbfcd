/*
 * Builds a new NetworkStatus on each get call, with the Context the provider supplies at that
 * moment.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkStatus_Factory implements Factory<NetworkStatus> {
  private final Provider<Context> contextProvider;

  public NetworkStatus_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatus get() {
    return new NetworkStatus(contextProvider.get());
  }
}
