package unnamed;

import android.content.Context;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telsanex.gala.fr.R;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The Google Analytics tracker (GanTracker) the analytics setup builds its Google Analytics
 * provider on. A debug run's hits are held back by the analytics setup, from the same
 * TrackingConfig.
 */
public final class Prefs_Factory implements Factory<Tracker> {
  private final Provider<Context> contextProvider;

  public Prefs_Factory(Provider<Context> contextProvider, Provider<TrackingConfig> trackingConfigProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {
    Context context = contextProvider.get();
    return GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.WITNESS_GAN_ID));
  }
}
