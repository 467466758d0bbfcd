package unnamed

import com.google.android.gms.analytics.Tracker

/** The Google Analytics tracker the provider sends its hits with (see [GanProvider]). */
typealias GanTracker = Tracker

/** The tracker a [GanProvider] builds its provider on. */
typealias TrackerEnv = GanTracker
