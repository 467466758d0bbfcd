package unnamed

/**
 * The video screen's component: it builds the screen's controller from its args.
 */
interface VideoSubcomponent {
    fun getController(): VideoController

    interface Builder : DataComponentBuilder
}
