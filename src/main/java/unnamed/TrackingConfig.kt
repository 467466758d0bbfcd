package unnamed

/**
 * How the app's tracking runs: in a debug run no hit is sent ([isDebug]); [estatConsent] is
 * whether the user consented to the audience measurement.
 */
class TrackingConfig(val isDebug: Boolean, val estatConsent: Boolean)
