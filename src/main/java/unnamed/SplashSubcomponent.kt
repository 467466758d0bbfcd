package unnamed

/**
 * The splash screen's component: it builds the splash controller from [SplashArgs].
 */
interface SplashSubcomponent {
    fun getController(): SplashController

    interface Builder : DataComponentBuilder
}
