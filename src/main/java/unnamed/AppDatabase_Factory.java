package unnamed;

import com.squareup.sqldelight.db.SqlDriver;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The news cache the repositories share, on the driver of its file.
 */
public final class AppDatabase_Factory implements Factory<NewsDatabase> {
  private final Provider<SqlDriver> driverProvider;

  public AppDatabase_Factory(Provider<SqlDriver> driverProvider) {
    this.driverProvider = driverProvider;
  }

  @Override
  public NewsDatabase get() {
    return StorageHolder.openDatabase(driverProvider.get());
  }
}
