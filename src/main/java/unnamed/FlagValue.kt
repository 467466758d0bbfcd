package unnamed

/**
 * A flag that a [FlagAdapter] adapts.
 */
interface FlagValue
