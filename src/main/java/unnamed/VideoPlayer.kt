package unnamed

import android.content.Context
import android.os.Bundle
import com.telsanex.youpub.tracking.mediametrie.EstatVideoTracker

/**
 * The video player of the video screen: the player set up by [VideoPlayerHelper], configured with
 * the app's preroll placement and reporting to the brightcove destination [uri]; its tracker
 * counts the videos under [uri] when the user consented.
 */
class VideoPlayer(context: Context, advertProvider: AdvertProvider, private val trackingConfig: TrackingConfig, private val uri: String) : VideoPlayerHelper() {

    private val prerollPlacement = advertProvider.createPrerollPlacement(context)

    override fun createPlayerConfig(supportFullscreen: Boolean) = Bundle(8).apply {
        putBoolean("extra_disable_cast", true)
        putBoolean("extra_display_fullscreen_button", supportFullscreen)
        putString("extra_tracking_brightcove_destination", uri)
        putBoolean("extra_show_controls_when_completed", true)
        prerollPlacement?.let { putParcelable("extra_ads_preroll_config", it) }
    }

    override fun createTracker(socialText: String?): VideoPlayerListener =
        EstatVideoTracker("ESTAT_SERIAL_PLACEHOLDER", uri, trackingConfig.estatConsent)

    /** Starts and pauses what the player shows. */
    interface Playback {
        fun play()

        fun pause()
    }
}
