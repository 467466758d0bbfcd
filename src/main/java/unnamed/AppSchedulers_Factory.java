/*
 * Dagger factory that builds a new AppSchedulers on every get(). InstanceHolder keeps one shared
 * factory, created on first access.
 */
package unnamed;

import dagger.internal.Factory;

public final class AppSchedulers_Factory implements Factory<AppSchedulers> {
  @Override
  public AppSchedulers get() {
    return new AppSchedulers();
  }

  static final class InstanceHolder {
    static final AppSchedulers_Factory INSTANCE = new AppSchedulers_Factory();
  }
}
