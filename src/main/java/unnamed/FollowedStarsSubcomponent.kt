package unnamed

/**
 * The component of the followed stars: it builds their controller from [FollowedStarsArgs].
 */
interface FollowedStarsSubcomponent {
    fun getController(): FollowedStarsController

    interface Builder : DataComponentBuilder
}
