package unnamed;

import android.preference.PreferenceManager;
import dagger.internal.Factory;

/**
 * The app's tracking configuration (DaggerAppComponent's scheduler binding, the TrackingConfig the
 * screens and the analytics setup take): a debug run sends no hit, and the audience measurement
 * follows the consent the user gave. It reads the application state AdsManager holds, set up by
 * the application before any screen is built.
 */
public final class Scheduler_Factory implements Factory<TrackingConfig> {
  @Override
  public TrackingConfig get() {
    AdvertPreferences preferences =
        new AdvertPreferences(PreferenceManager.getDefaultSharedPreferences(AdsManager.INSTANCE.getAppContext()));
    return new TrackingConfig(AdsManager.INSTANCE.isDebug(), preferences.currentConsent() == PermissionStatus.GRANTED);
  }

  static final class InstanceHolder {
    static final Scheduler_Factory INSTANCE = new Scheduler_Factory();
  }
}
