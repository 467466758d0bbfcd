/*
 * Builds a star page view model from six providers: an Android Context, a Uri, the loader
 * controller, the star source, the analytics tracking and the schedulers. Providers are only held
 * here, and none is asked for a value until get is called, so the Context and Uri must be
 * available by then.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeopleViewModel_Factory implements Factory<PeopleViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Uri> peopleUriProvider;

  private final Provider<LoaderController> loaderControllerProvider;

  private final Provider<PeopleDataSource> peopleDataSourceProvider;

  private final Provider<Tracking> analyticsControllerProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  public PeopleViewModel_Factory(Provider<Context> contextProvider, Provider<Uri> peopleUriProvider,
      Provider<LoaderController> loaderControllerProvider,
      Provider<PeopleDataSource> peopleDataSourceProvider,
      Provider<Tracking> analyticsControllerProvider, Provider<AppSchedulers> appSchedulersProvider) {
    this.contextProvider = contextProvider;
    this.peopleUriProvider = peopleUriProvider;
    this.loaderControllerProvider = loaderControllerProvider;
    this.peopleDataSourceProvider = peopleDataSourceProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public PeopleViewModel get() {
    // Arguments are passed in the constructor's order, and every call builds a new view model from
    // freshly read providers.
    return new PeopleViewModel(contextProvider.get(), peopleUriProvider.get(),
        loaderControllerProvider.get(), peopleDataSourceProvider.get(),
        analyticsControllerProvider.get(), appSchedulersProvider.get());
  }
}
