package unnamed

/**
 * A star's biography component: it builds the biography controller from [PeopleBiographyArgs].
 */
interface PeopleBiographySubcomponent {
    fun getController(): PeopleBiographyController

    interface Builder : DataComponentBuilder
}
