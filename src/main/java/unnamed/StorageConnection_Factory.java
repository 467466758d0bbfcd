/*
 * Each get() takes a StorageHolder from its provider and opens a new Android SQLite driver on the
 * provided context under StorageHolder.DATABASE_NAME, so callers that want one shared driver must
 * keep the result.
 */
package unnamed;

import android.content.Context;
import com.squareup.sqldelight.db.SqlDriver;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The driver of the news cache file.
 */
public final class StorageConnection_Factory implements Factory<SqlDriver> {
  private final Provider<Context> contextProvider;

  private final Provider<StorageHolder> storageHolderProvider;

  public StorageConnection_Factory(Provider<Context> contextProvider,
      Provider<StorageHolder> storageHolderProvider) {
    this.contextProvider = contextProvider;
    this.storageHolderProvider = storageHolderProvider;
  }

  @Override
  public SqlDriver get() {
    return storageHolderProvider.get().openDriver(contextProvider.get(), StorageHolder.DATABASE_NAME);
  }
}
