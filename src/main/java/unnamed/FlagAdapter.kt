package unnamed

/**
 * Adapts a flag of type [T]; [defaultValue] is the flag's value when none is set.
 */
open class FlagAdapter<T : FlagValue>(val defaultValue: Boolean)
