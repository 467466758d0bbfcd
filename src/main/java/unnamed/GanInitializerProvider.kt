package unnamed

import android.app.Application

import com.telsanex.gala.fr.R

import dagger.internal.Factory

import javax.inject.Provider

/**
 * Each get() re-initialises the shared GanInitializer object and returns that same instance.
 */
class GanInitializerProvider(
  private val applicationProvider: Provider<Application>,
  private val ganTrackerProvider: Provider<GanTracker>,
  private val optionalTrackerProvider: Provider<OptionalTracker?>,
  private val trackingConfigProvider: Provider<TrackingConfig>
) : Factory<GanInitializer> {
  override fun get(): GanInitializer {
    val application: Application = applicationProvider.get()
    val ganTracker: GanTracker = ganTrackerProvider.get()
    val optionalTracker = optionalTrackerProvider.get()
    val trackingConfig: TrackingConfig = trackingConfigProvider.get()

    val providersList = listOf<Lazy<TrackingProvider>>(
        lazy(GanProvider(ganTracker)),
        lazy(FixedIdFactory.instance)
    ).toMutableList()
    // The optional tracker's provider is added last, and only when the binding is non-null.
    if (optionalTracker != null) {
      providersList.add(lazy(OptionalTrackerProvider(optionalTracker)))
    }

    val providers = ArrayList<Lazy<TrackingProvider>>()
    val trackers = ArrayList<Lazy<Tracker>>()
    providers.clear()
    providers.addAll(providersList.toTypedArray())
    val scheme = application.getString(R.string.scheme_app)
    val debug = trackingConfig.isDebug

    GanInitializer.application = application
    GanInitializer.context = application.applicationContext
    GanInitializer.debug = debug
    // Cleared first, so a repeated get() does not pile up subscriptions from earlier calls.
    GanInitializer.disposables.clear()
    // Providers are initialised before their isEnabled flags are read for publishing below.
    for (provider in providers) {
      provider.value.init(GanInitializer.context)
    }
    for (tracker in trackers) {
      tracker.value.init(GanInitializer.context)
    }

    // Publish only the enabled providers and trackers.
    GanInitializer.enabledProviders.onNext(providers.map { it.value }.filter { it.isEnabled })
    GanInitializer.enabledTrackers.onNext(trackers.map { it.value }.filter { it.isEnabled })

    // withLatestFrom drops events that arrive before enabledTrackers has emitted. Each later event
    // goes to the most recently published enabled list.
    GanInitializer.disposables.add(
        GanInitializer.trackerEvents
            .withLatestFrom(GanInitializer.enabledTrackers, TrackerEventCombiner.instance)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(TrackerEventDispatcher.instance, GanErrorLogger.trackerEvents)
    )
    // Same wiring as above for provider events, paired with the latest enabled providers.
    GanInitializer.disposables.add(
        GanInitializer.providerEvents
            .withLatestFrom(GanInitializer.enabledProviders, ProviderEventCombiner.instance)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(ProviderEventDispatcher.instance, GanErrorLogger.providerEvents)
    )
    GanInitializer.disposables.add(
        GanInitializer.trackerUpdates
            .withLatestFrom(GanInitializer.enabledTrackers, TrackerUpdateCombiner.instance)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(TrackerUpdateDispatcher.instance, GanErrorLogger.trackerUpdates)
    )
    GanInitializer.disposables.add(
        GanInitializer.providerUpdates
            .withLatestFrom(GanInitializer.enabledProviders, ProviderUpdateCombiner.instance)
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.background)
            .subscribe(ProviderUpdateDispatcher.instance, GanErrorLogger.providerUpdates)
    )

    return GanInitializer
  }
}
