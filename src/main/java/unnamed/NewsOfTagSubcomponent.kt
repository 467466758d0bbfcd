package unnamed

/**
 * A tag's news list component: it builds the list's controller from [NewsOfTagArgs].
 */
interface NewsOfTagSubcomponent {
    fun getController(): NewsOfTagController

    interface Builder : DataComponentBuilder
}
