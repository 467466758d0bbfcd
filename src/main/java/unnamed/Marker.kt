/*
 * Generic marker type that adds nothing beyond BaseMarker.
 */
package unnamed

interface Marker <T> : BaseMarker
