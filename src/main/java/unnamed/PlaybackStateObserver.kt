package unnamed

import timber.log.Timber
import tv.zenbetix.people.ui.video.VideoDataController

/**
 * Logs each playback state of the video screen (true while the video plays) with whether
 * [controller] lets the next video start by itself.
 */
class PlaybackStateObserver(private val controller: VideoDataController) : ValueObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        Timber.d("video playing: %s, autoplay allowed: %s", value, controller.isPlaybackAllowed())
    }
}
