package unnamed

/**
 * The marker that [Marker] is typed over.
 */
interface BaseMarker
