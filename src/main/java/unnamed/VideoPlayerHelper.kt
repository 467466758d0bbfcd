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
            // one audience tracker for the player, which it tells of each video it takes
            fragment.setStateListener(createTracker(null))
        }
        player.loadVideo(videoId, fromBackground)
        player.attachToContainer(container)
        if (!autoPlay) {
            player.pause()
        }
        return true
    }

    /** The address of the video's page, when the screen knows it. */
    var videoUrl: String? = null

    /** Whether the player is on screen (set up and not hidden). */
    fun isPlayerShown(): Boolean = playerFragment?.let { it.isAdded && !it.isHidden } ?: false

    /** Gives the back press to the player first (it leaves its fullscreen); true when it took it. */
    fun isBackHandled(): Boolean = playerFragment?.onBackPressed() ?: false

    /** Stops the video and takes it back to its start, for the content that comes next. */
    fun reset() {
        playerFragment?.let {
            it.pause()
            it.resetPlayback()
        }
    }

    /** Removes the player; a later setupPlayer creates a new one. */
    fun release() {
        val player = playerFragment ?: return
        playerFragment = null
        fragmentManagerRef?.get()?.takeIf { player.isAdded }?.beginTransaction()?.remove(player)?.commitAllowingStateLoss()
    }

    /**
     * An activity that holds the players its screens set up (registered while shown), to give them
     * back presses and release them with the activity.
     */
    interface YoupubActivityCallbacks {
        fun registerVideoPlayer(player: VideoPlayerHelper)

        fun unregisterVideoPlayer(player: VideoPlayerHelper)
    }

    /** The activities' name for [YoupubActivityCallbacks]. */
    interface Listener : YoupubActivityCallbacks

    companion object {
        /** The web player the page loads. */
        const val PLAYER_ID = "default"
    }
}
