package unnamed

/**
 * The component of the suggested stars: it builds their controller from [SuggestedStarsArgs].
 */
interface SuggestedStarsSubcomponent {
    fun getController(): SuggestedStarsController

    interface Builder : DataComponentBuilder
}
