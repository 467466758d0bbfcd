package unnamed

/**
 * The star search component: it builds the search controller from [SearchPeopleArgs].
 */
interface SearchPeopleSubcomponent {
    fun getController(): SearchPeopleController

    interface Builder : DataComponentBuilder
}
