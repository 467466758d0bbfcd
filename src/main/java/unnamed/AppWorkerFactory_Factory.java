/*
 * Dagger factory for AppWorkerFactory. Each get() passes the current map of worker class to
 * ChildWorkerFactory provider to a new AppWorkerFactory, which looks workers up in it by class
 * name.
 */
package unnamed;

import androidx.work.ListenableWorker;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class AppWorkerFactory_Factory implements Factory<AppWorkerFactory> {
  private final Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider;

  public AppWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  @Override
  public AppWorkerFactory get() {
    return new AppWorkerFactory(workerFactoriesProvider.get());
  }
}
