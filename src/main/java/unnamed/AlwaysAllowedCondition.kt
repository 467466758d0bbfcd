package unnamed

class AlwaysAllowedCondition(isEnabled: Boolean) : FeatureCondition {

    /**
     * The value that was passed; isAllowed is always true.
     */
    override val isEnabled: Boolean = isEnabled
    val isAllowed: Boolean
        get() = true
}
