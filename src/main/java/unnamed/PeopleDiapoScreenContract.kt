package unnamed

/**
 * A star's photo slideshow as tracked: the tracker of the photo on screen ([getLoader]) reported
 * through [getAnalyticsController] each time it is shown.
 */
interface PeopleDiapoScreenContract {
    fun getAnalyticsController(): Tracking

    fun getLoader(): NewsLoader?

    fun trackScreen() = getAnalyticsController().trackScreen(getLoader())
}
