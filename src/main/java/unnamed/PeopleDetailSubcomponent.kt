package unnamed

/**
 * A star's page component: it builds the page's controller from [PeopleDetailArgs].
 */
interface PeopleDetailSubcomponent {
    fun getController(): PeopleDetailController

    interface Builder : DataComponentBuilder
}
