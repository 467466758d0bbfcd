/*
 * Marker interface that extends ComponentRoot and adds no members.
 */
package unnamed

interface Sink2 : ComponentRoot {

}
