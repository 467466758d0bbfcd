/*
 * Builds and configures the shared Analytics object from injected dependencies, then returns that
 * same object. It gathers the analytics providers, adds the optional tracker only when one is
 * supplied, and calls init on each provider with the application context. It then publishes the
 * enabled ones to Analytics' subjects. Finally it wires four streams that pair each incoming
 * screen name, event, activity or context with the latest provider or tracker list, and handle
 * them on the background scheduler. Every call to get() overwrites the global Analytics fields and
 * rebuilds these subscriptions.
 */
package unnamed

import android.app.Application

import com.telsanex.gala.fr.R

import dagger.internal.Factory

import javax.inject.Provider

class GanInitializerProvider(
  private val applicationProvider: Provider<Application>,
  private val ganTrackerProvider: Provider<GanTracker>,
  private val optionalTrackerProvider: Provider<OptionalTracker?>,
  private val trackingConfigProvider: Provider<TrackingConfig>
) : Factory<Analytics> {
  override fun get(): Analytics {
    val application: Application = applicationProvider.get()
    val ganTracker: GanTracker = ganTrackerProvider.get()
    val optionalTracker = optionalTrackerProvider.get()
    val trackingConfig: TrackingConfig = trackingConfigProvider.get()

    val providersList = listOf<Lazy<AnalyticsProvider>>(
        lazy(GanProvider(ganTracker)),
        lazy(FixedIdFactory)
    ).toMutableList()
    // The provider may yield null, in which case only the two fixed providers are used.
    if (optionalTracker != null) {
      providersList.add(lazy(OptionalTrackerProvider(optionalTracker)))
    }

    val providers = ArrayList<Lazy<AnalyticsProvider>>()
    val trackers = ArrayList<Lazy<Tracker>>()
    providers.clear()
    providers.addAll(providersList.toTypedArray())
    val scheme = application.getString(R.string.scheme_app)
    val debug = trackingConfig.isDebug

    Analytics.application = application
    Analytics.appContext = application.applicationContext
    // Debug builds of the tracking config put Analytics into dry-run mode.
    Analytics.dryRun = debug
    // Cleared before the four subscriptions below are added, so a repeated get() starts from an
    // empty set rather than stacking subscriptions.
    Analytics.disposables.clear()
    // Initialization happens before publishing, so subscribers to the provider and tracker
    // subjects only receive objects that have already run init; the appContext!! is safe because
    // it was assigned just above.
    for (provider in providers) {
      provider.value.init(Analytics.appContext!!)
    }
    for (tracker in trackers) {
      tracker.value.init(Analytics.appContext!!)
    }

    // Publish only the enabled providers and trackers.
    Analytics.analyticsProvidersSubject.onNext(providers.map { it.value }.filter { it.isEnabled })
    Analytics.trackersSubject.onNext(trackers.map { it.value }.filter { it.isEnabled })

    // withLatestFrom drops any screen name that arrives before trackersSubject has produced a
    // value; after that, each screen name is combined with the most recent tracker list.
    Analytics.disposables.add(
        Analytics.screenNameSubject
            .withLatestFrom(Analytics.trackersSubject, TrackerEventCombiner)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(TrackerEventDispatcher, GanErrorLogger.trackerEvents)
    )
    Analytics.disposables.add(
        Analytics.eventSubject
            .withLatestFrom(Analytics.analyticsProvidersSubject, ActionTrackerCombiner)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(ProviderHitConsumer, GanErrorLogger.providerEvents)
    )
    Analytics.disposables.add(
        Analytics.activitySubject
            .withLatestFrom(Analytics.trackersSubject, TrackerUpdateCombiner)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(TrackerUpdateDispatcher, GanErrorLogger.trackerUpdates)
    )
    Analytics.disposables.add(
        Analytics.trackedContextSubject
            .withLatestFrom(Analytics.analyticsProvidersSubject, ProviderUpdateCombiner)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(ProviderUpdateDispatcher, GanErrorLogger.providerUpdates)
    )

    return Analytics
  }
}
