package unnamed

import android.view.ViewGroup

/**
 * A video player shown in a container: VideoPlayerFragment is the one the app has.
 */
interface Player : VideoPlayer.Playback {
    /** Tells one player from another for the same video. */
    var uniqueId: String

    fun setFullscreen(fullscreen: Boolean)

    fun setListener(listener: PlayerEvents.Listener?)

    fun loadVideo(brighcoveId: String, reload: Boolean)

    fun onFullscreenChanged(fullscreen: Boolean)

    fun onControlsVisibilityChanged(visible: Boolean)

    fun attachToContainer(group: ViewGroup?)

    fun setStateListener(listener: VideoPlayerListener?)

    fun onBackPressed(): Boolean
}
