package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import timber.log.Timber
import tv.zenbetix.people.data.network.pojo.Live

/**
 * The live event of a screen: [liveData] is the current live of [LiveViewModel], and [setLive]
 * opens a live the user tapped, when it is available, tracking the tap on the screen.
 */
class LiveStoryPresenter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val trackedScreen: TrackedScreen,
    val liveViewModel: LiveViewModel,
    val analyticsController: Tracking,
    val view: Any?
) {
    val liveData: LiveData<Live?>
        get() = liveViewModel.liveData

    fun setLive(live: Live) {
        val uri = live.linkUri
        if (uri == null || !LiveUtils.isAvailable(live)) {
            return
        }
        analyticsController.trackEvent(trackedScreen.pageInfo, "live", "tap", live.text ?: "")
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "setLive: no activity for %s", uri)
        }
    }
}
