package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/**
 * Sets up the player of a news item's video: a VideoPlayerFragment added through the fragment
 * manager that the screen hands in, shown in the item's container. Screens give the player's
 * configuration and its tracker.
 */
abstract class VideoPlayerHelper {
    var fragmentManagerRef: WeakReference<FragmentManager>? = null
    var playerFragment: VideoPlayerFragment? = null

    /** The player now set up, or null before setupPlayer. */
    fun getPlayback(): VideoPlayer.Playback? = playerFragment

    abstract fun createPlayerConfig(supportFullscreen: Boolean): Bundle

    abstract fun createTracker(socialText: String?): VideoPlayerListener

    /**
     * Shows the video in container, creating the player the first time; false when there is no
     * video id or no fragment manager to add the player with.
     */
    fun setupPlayer(videoId: String?, container: ViewGroup, autoPlay: Boolean, fromBackground: Boolean, landscape: Boolean): Boolean {
        val manager = fragmentManagerRef?.get()
        if (videoId.isNullOrEmpty() || manager == null) {
            return false
        }
        val player = playerFragment ?: VideoPlayerFragment().also { fragment ->
            fragment.arguments = createPlayerConfig(!landscape).apply {
                putString("extra_video_id", videoId)
                putString("extra_webview_player_id", PLAYER_ID)
            }
            manager.beginTransaction().add(fragment, videoId).commitNowAllowingStateLoss()
            playerFragment = fragment
        }
        player.setStateListener(createTracker(null))
        player.loadVideo(videoId, fromBackground)
        player.attachToContainer(container)
        if (!autoPlay) {
            player.pause()
        }
        return true
    }

    companion object {
        /** The web player the page loads. */
        const val PLAYER_ID = "default"
    }
}
