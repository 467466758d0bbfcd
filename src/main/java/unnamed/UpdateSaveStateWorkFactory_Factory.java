/*
 * Dagger factory for UpdateSaveStateWork.Factory. It keeps four providers: session, people
 * repository, base URL and local storage. On each get it builds a new work factory from them.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import tv.zenbetix.people.data.job.UpdateSaveStateWork;

public final class UpdateSaveStateWorkFactory_Factory implements Factory<UpdateSaveStateWork.Factory> {
  private final Provider<AccountController> sessionProvider;

  private final Provider<PeopleRepositoryImpl> peopleRepositoryProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<LocalStorageManager> localStorageManagerProvider;

  public UpdateSaveStateWorkFactory_Factory(Provider<AccountController> sessionProvider,
      Provider<PeopleRepositoryImpl> peopleRepositoryProvider, Provider<String> baseUrlProvider,
      Provider<LocalStorageManager> localStorageManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.localStorageManagerProvider = localStorageManagerProvider;
  }

  @Override
  public UpdateSaveStateWork.Factory get() {
    // Passes the providers themselves, not their values, so each dependency is resolved only when
    // the work factory calls for it.
    return new UpdateSaveStateWork.Factory(
        sessionProvider, peopleRepositoryProvider, baseUrlProvider, localStorageManagerProvider);
  }
}
