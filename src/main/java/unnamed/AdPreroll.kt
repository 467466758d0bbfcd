package unnamed

import android.view.ViewGroup

/**
 * A video preroll ad the player shows in a container before its content.
 */
interface AdPreroll {
    var adIsPlaying: Boolean

    /**
     * Starts loading the ad into [adContainer]; [adEvent] hears how it goes. False when it can't be
     * shown there.
     */
    fun prepareAd(adContainer: ViewGroup, adEvent: AdEvents): Boolean

    fun pauseAd()

    fun resumeAd()

    fun setIsMute(mute: Boolean)

    fun destroyAd()
}
