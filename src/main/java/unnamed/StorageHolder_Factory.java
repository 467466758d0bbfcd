/*
 * Makes a new StorageHolder on each get(); InstanceHolder holds one shared factory, created when
 * that nested class is first used.
 */
package unnamed;

import dagger.internal.Factory;

public final class StorageHolder_Factory implements Factory<StorageHolder> {
  @Override
  public StorageHolder get() {
    return new StorageHolder();
  }

  static final class InstanceHolder {
    static final StorageHolder_Factory INSTANCE = new StorageHolder_Factory();
  }
}
