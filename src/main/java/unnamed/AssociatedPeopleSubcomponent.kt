package unnamed

/**
 * A star's related-stars component: it builds their controller from [AssociatedPeopleArgs].
 */
interface AssociatedPeopleSubcomponent {
    fun getController(): AssociatedPeopleController

    interface Builder : DataComponentBuilder
}
