/*
 * Callbacks for a changed live stream and a selected story item.
 */
package unnamed

import tv.zenbetix.people.data.network.pojo.Live

interface LiveVideoListener {
    fun onLiveChanged(video: Live)
    fun onVideoSelected(video: StoryItem)
}
