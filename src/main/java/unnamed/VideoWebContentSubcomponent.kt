package unnamed

/**
 * The web video screen's component: it builds the screen's controller from [VideoWebArgs].
 */
interface VideoWebContentSubcomponent {
    fun getController(): VideoWebContentController

    interface Builder : DataComponentBuilder
}
