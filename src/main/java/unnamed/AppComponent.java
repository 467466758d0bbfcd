package unnamed;

import dagger.Lazy;
import tv.zenbetix.people.config.AppPMCConfig;
import tv.zenbetix.people.data.service.AppService;

/**
 * The app-wide component ({@link DaggerAppComponent}): the builders of each screen's component
 * and the app-wide objects screens ask for. Reached through {@link AppComponentProvider}.
 */
public interface AppComponent {

    Lazy<AppPreferences> appPreferences();

    Lazy<Tracking> tracking();

    ScreenComponent.Builder screenComponentBuilder();

    void injectAppPMCConfig(AppPMCConfig appPMCConfig);

    void injectAppService(AppService appService);
}
