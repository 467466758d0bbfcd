/*
 * A view type that adds no members of its own to TextDisplay.
 */
package unnamed

interface PeopleListView2 : TextDisplay
