package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import tv.zenbetix.people.data.network.pojo.Live

/**
 * The live event of a screen: [liveData] is the current event, as [LiveViewModel] follows it, for
 * the screen [view] shown in [trackedScreen].
 */
class LiveController(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val trackedScreen: TrackedScreen,
    liveViewModel: LiveViewModel,
    val analytics: Tracking,
    val view: NewsListView
) {
    val liveData: LiveData<Live?>? = liveViewModel.liveData
}
