package unnamed

/**
 * Marks what names a screen.
 */
interface ScreenMarker
