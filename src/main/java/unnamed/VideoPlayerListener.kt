/*
 * Callbacks for a video player host: one when the player attaches to a lifecycle owner, and one
 * when a Brightcove video is chosen, with the view currently in use.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView

interface VideoPlayerListener {
    fun onPlayerAttached(owner: LifecycleOwner)
    fun onVideoSelected(
        owner: LifecycleOwner,
        video: Video,
        currentVideoView: BaseVideoView,
    )
}
