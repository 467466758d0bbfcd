/*
 * Connects a video screen to its VideoViewModel: on creation it starts loading the stored video id
 * if no load is held yet, and routes the view model's LiveData to observers tied to the activity's
 * lifecycle. It also answers VideoController's playback questions, whether autoplay is allowed and
 * how a VideoPlayer is built for a video id.
 */
package tv.zenbetix.people.ui.video

import androidx.lifecycle.Transformations
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.DeviceHelper
import unnamed.PlaybackStateObserver
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.TrackingConfig
import unnamed.VideoDataUpdater
import unnamed.VideoController
import unnamed.VideoListener
import unnamed.VideoLoadErrorLogger
import unnamed.VideoObserver
import unnamed.VideoPlayer
import unnamed.Video2
import unnamed.VideoViewModel

class VideoDataController(
    screenHost: ScreenHost,
    factory: ViewModelProvider.Factory,
    private val remoteConfig: RemoteConfig,
    private val preferenceController: AppPreferences,
    presenter: VideoListener,
    private val advertProvider: AdvertProvider,
    private val trackingConfig: TrackingConfig,
    source: String?) : DataController<VideoListener>(screenHost, presenter), VideoController {
    private val viewModel: VideoViewModel = viewModelProvider(factory).get(VideoViewModel::class.java)

    init {
        // A stored disposable means a load already began for this view model, so a new controller
        // does not subscribe twice; results reach selectedVideo on the main scheduler.
        if (viewModel.videoId != null && viewModel.videoDisposable == null) {
            viewModel.videoDisposable =  DeviceHelper.filterIfAllowed(viewModel, viewModel.videoRepository
                .getNews(viewModel.videoId!!)
                .observeOn(viewModel.schedulers.main)
                .subscribe(viewModel.selectedVideo::setValue, VideoLoadErrorLogger))
        }
        viewModel.videoData.observe(activity, VideoDataUpdater(this))
        viewModel.playbackState.observe(activity, PlaybackStateObserver(this))
        viewModel.associatedVideos.observe(activity) { view.onAssociatedVideosLoaded(it) }
        // VideoObserver runs only when the selected video differs from the previous value.
        Transformations.distinctUntilChanged(viewModel.selectedVideo).observe(activity, VideoObserver<Video2>(this))
    }

    override fun isPlaybackAllowed(): Boolean {
        // Both the remote flag and the user preference must allow autoplay; an unset preference
        // counts as on.
        return remoteConfig.isAutoPlayEnabled() && preferenceController.prefs.get().getBoolean(preferenceController.autoPlayKey, true)
    }

    override fun createPlayer(activity: FragmentActivity, videoId: String?): VideoPlayer {

        // A null video id becomes unknown in the URI.
        val uri = "bcsdk://${"mag".uppercase()}/com.example.magazine.fr/${videoId ?: "unknown"}"
        return VideoPlayer(context, advertProvider, trackingConfig, uri).also {
            it.fragmentManagerRef = WeakReference(activity.supportFragmentManager)
        }
    }
}
