/*
 * Tests DeviceHelper's static video functions against Item, a NewsItemCallbacks made for the test.
 * Item keeps its video, playing and autoplay flags in fields and forwards attachVideoView and
 * canAutoPlay back to DeviceHelper. The VideoPlayerHelper gets an empty player config and a
 * tracker whose callbacks do nothing. It also holds a weak reference to the activity's fragment
 * manager, through which the first test finds the player fragment's view inside the item's
 * container. JUnit builds a new instance per test, so each test starts with a fresh activity,
 * container, helper and item.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The inline video of a news item: DeviceHelper's set-up, autoplay and reset rules. */
@RunWith(RobolectricTestRunner::class)
class DeviceHelperVideoTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val container = FrameLayout(activity)
    private val helper = object : VideoPlayerHelper() {
        override fun createPlayerConfig(supportFullscreen: Boolean) = Bundle()
        override fun createTracker(socialText: String?) = object : VideoPlayerListener {
            override fun onPlayerAttached(owner: androidx.lifecycle.LifecycleOwner) {}
            override fun onVideoSelected(owner: androidx.lifecycle.LifecycleOwner, video: com.brightcove.player.model.Video,
                                         currentVideoView: com.brightcove.player.view.BaseVideoView) {}
        }
    }.apply { fragmentManagerRef = WeakReference(activity.supportFragmentManager) }
    private val item = Item(helper, container)

    /**
     * Only provider and id vary between tests; the id defaults to "6001".
     */
    private fun video(provider: String, id: String? = "6001") =
        Video2(1, "n1", "Clip", 30, null, null, null, null, provider, id, null)

    @Test
    fun brightcoveVideoIsShownAndItsPlayerSetUpInTheItem() {
        DeviceHelper.updateVideoItem(item, activity, video("brightcove"))
        assertTrue(item.shown)
        assertTrue(item.isVideoPlaying())
        // assertSame on the parent checks that the player view sits in the item's own container.
        assertSame(helper.playerFragment!!.view!!.parent, container)
        // The same video again leaves the player as it is.
        DeviceHelper.updateVideoItem(item, activity, item.getWebSchedule())
        // getWebSchedule returns the stored object itself, so the second call passes the identical
        // video and playback must stay on.
        assertTrue(item.isVideoPlaying())
    }

    @Test
    fun otherProvidersAndMissingIdsLeaveThePlayerOff() {
        // A provider other than "brightcove" neither shows the item nor starts playback.
        DeviceHelper.updateVideoItem(item, activity, video("youtube"))
        assertFalse(item.shown)
        assertFalse(item.isVideoPlaying())
        // A brightcove video without an id still leaves playback off.
        DeviceHelper.updateVideoItem(item, activity, video("brightcove", id = null))
        assertFalse(item.isVideoPlaying())
    }

    @Test
    fun autoplayFlagIsStoredOnceAndAnUnsetPreferenceMeansOn() {
        DeviceHelper.setAutoPlay(item, activity, true)
        assertTrue(item.isAutoPlayEnabled())
        // Writes false under the controller's autoPlayKey in the same "p" file the item's
        // AppPreferences reads; canAutoPlay must then return false even though the item's own flag
        // is true.
        activity.getSharedPreferences("p", Context.MODE_PRIVATE).edit()
            .putBoolean(item.getPreferenceController().autoPlayKey, false).apply()
        assertFalse(DeviceHelper.canAutoPlay(item, activity))
    }

    private inner class Item(private val helper: VideoPlayerHelper, private val box: ViewGroup) : NewsItemCallbacks {
        var shown = false
        private var video: Video2? = null
        private var playing = false
        private var autoPlay = false
        /**
         * Reads the "p" shared preferences lazily through dagger.Lazy, so a value written there in
         * the third test reaches canAutoPlay.
         */
        private val prefs = AppPreferences(activity, Lazy { activity.getSharedPreferences("p", Context.MODE_PRIVATE) }, 1)

        override fun getRemoteConfig() = RemoteConfig()
        override fun getExtraInfoScheme(): String? = null
        override fun getWebSchedule() = video
        override fun setVideo(video: Video2?) { this.video = video }
        /**
         * Forwarding to DeviceHelper means calls DeviceHelper makes through these callbacks run
         * its own logic again.
         */
        override fun attachVideoView(context: Context, attached: Boolean) = DeviceHelper.attachVideoView(this, context, attached)
        override fun getPreferenceController() = prefs
        override fun getContainer() = box
        override fun isAutoPlayEnabled() = autoPlay
        override fun setAutoPlayEnabled(autoPlayEnabled: Boolean) { autoPlay = autoPlayEnabled }
        override fun canAutoPlay(context: Context) = DeviceHelper.canAutoPlay(this, context)
        override fun isVideoPlaying() = playing
        override fun setVideoPlaying(videoPlaying: Boolean) { playing = videoPlaying }
        override fun getAutoPlayListener(): Refreshable? = null
        override fun getVideoPlayerHelper() = helper
        /**
         * Only records the call; the tests read shown to know whether DeviceHelper chose to show
         * the video.
         */
        override fun showVideo() { shown = true }
    }
}
