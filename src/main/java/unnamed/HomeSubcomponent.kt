package unnamed

/**
 * The home screen's component: it builds the home controller from [HomeArgs] and whether the
 * splash interstitial was shown (`mobile` on the builder).
 */
interface HomeSubcomponent {
    fun getController(): HomeController

    interface Builder : DataComponentBuilder
}
