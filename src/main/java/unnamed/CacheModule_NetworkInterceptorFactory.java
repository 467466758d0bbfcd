/*
 * A Dagger factory that makes a new NetworkInterceptor on each get call and keeps no shared
 * instance.
 */
package unnamed;

import dagger.internal.Factory;

public final class CacheModule_NetworkInterceptorFactory implements Factory<NetworkInterceptor> {
  public CacheModule_NetworkInterceptorFactory(CacheModule module) {
  }

  @Override
  public NetworkInterceptor get() {
    return new NetworkInterceptor();
  }
}
