/*
 * Dagger factory for WorkManager's configuration: get reads the debug flag and the worker factory
 * from their providers and passes both to DataModule.workConfiguration.
 */
package unnamed;

import androidx.work.Configuration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_WorkConfigurationFactory implements Factory<Configuration> {
  private final DataModule module;

  private final Provider<Boolean> debugProvider;

  private final Provider<AppWorkerFactory> workerFactoryProvider;

  public DataModule_WorkConfigurationFactory(DataModule module, Provider<Boolean> debugProvider,
      Provider<AppWorkerFactory> workerFactoryProvider) {
    this.module = module;
    this.debugProvider = debugProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public Configuration get() {
    // A true debug flag lowers the minimum logging level to DEBUG; false keeps it at INFO.
    return module.workConfiguration(debugProvider.get(), workerFactoryProvider.get());
  }
}
