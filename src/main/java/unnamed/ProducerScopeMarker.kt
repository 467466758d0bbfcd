/*
 * Marker interface extending ViewContract with no members of its own.
 */
package unnamed

interface ProducerScopeMarker : ViewContract
