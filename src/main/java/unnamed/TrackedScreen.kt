package unnamed

/**
 * A screen that reports to analytics: the tracker it reports through and what it is tracked
 * under.
 */
interface TrackedScreen {
    val analyticsController: Tracking
    val pageInfo: NewsLoader?
}
