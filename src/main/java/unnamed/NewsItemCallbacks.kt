package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * What a news item with an inline video gives DeviceHelper's video helpers (autoplay, player
 * set-up, attach and detach). NewsViewHolder implements it.
 */
interface NewsItemCallbacks {
    fun getRemoteConfig(): RemoteConfig

    fun getExtraInfoScheme(): String?

    /** The item's video, or null. */
    fun getWebSchedule(): Video2?

    fun setVideo(video: Video2?)

    fun attachVideoView(context: Context, attached: Boolean)

    fun getPreferenceController(): AppPreferences?

    fun getContainer(): ViewGroup?

    fun isAutoPlayEnabled(): Boolean

    fun setAutoPlayEnabled(autoPlayEnabled: Boolean)

    fun canAutoPlay(context: Context): Boolean

    /** Whether the player is set up and showing the video. */
    fun isVideoPlaying(): Boolean

    fun setVideoPlaying(videoPlaying: Boolean)

    fun getAutoPlayListener(): Refreshable?

    fun getVideoPlayerHelper(): VideoPlayerHelper?

    fun showVideo()
}
