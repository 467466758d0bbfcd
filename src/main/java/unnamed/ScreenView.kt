package unnamed

/**
 * The view side of a screen: what a data controller drives.
 */
interface ScreenView
