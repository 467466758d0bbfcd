package unnamed

/**
 * A star's news tab component: it builds the tab's controller from [PeopleNewsArgs].
 */
interface PeopleNewsSubcomponent {
    fun getController(): PeopleNewsController

    interface Builder : DataComponentBuilder
}
