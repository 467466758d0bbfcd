package unnamed

/**
 * A condition that switches a feature on or off.
 */
interface FeatureCondition {
    val isEnabled: Boolean
}
