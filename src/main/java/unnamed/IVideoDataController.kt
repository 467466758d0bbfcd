package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * The video screen's controller as the screen uses it: whether the next video may start by
 * itself, and the player for a video.
 */
interface IVideoDataController {
    fun isPlaybackAllowed(): Boolean

    fun createPlayer(activity: FragmentActivity, videoId: String?): VideoPlayer
}
