package unnamed

/**
 * The video player of the video screen.
 */
class VideoPlayer {
    /** Starts and pauses what the player shows. */
    interface Playback {
        fun play()

        fun pause()
    }
}
