package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The sign-up view's model on the app's session, people store and schedulers; the network status
 * and remote config it is handed are not needed to build it.
 */
public final class LoginViewDataController_Factory implements Factory<LoginViewDataController> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountController> sessionProvider;

  private final Provider<PeopleRepositoryImpl> peopleRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public LoginViewDataController_Factory(Provider<Application> applicationProvider,
      Provider<?> networkStatusProvider, Provider<AccountController> sessionProvider,
      Provider<?> appConfigProvider, Provider<PeopleRepositoryImpl> peopleRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public LoginViewDataController get() {
    return new LoginViewDataController(applicationProvider.get(), sessionProvider.get(),
        peopleRepositoryProvider.get(), appSchedulersProvider.get());
  }
}
