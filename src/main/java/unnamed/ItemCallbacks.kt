/*
 * Notifies when a People2 item loads, or updates with a NewsItem payload.
 */
package unnamed

interface ItemCallbacks {
    fun onItemLoaded(item: People2)
    fun onItemUpdated(item: People2?, payload: NewsItem?)
}
