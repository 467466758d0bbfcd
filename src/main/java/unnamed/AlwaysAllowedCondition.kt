package unnamed

class AlwaysAllowedCondition(isEnabled: Boolean) : FeatureCondition {

    /**
     * isAllowed is always true, so isEnabled is always false whatever was passed.
     */
    override val isEnabled: Boolean
        get() = !isAllowed
    val isAllowed: Boolean
        get() = true
}
