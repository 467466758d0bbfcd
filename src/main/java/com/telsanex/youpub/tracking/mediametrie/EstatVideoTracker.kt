package com.telsanex.youpub.tracking.mediametrie

import androidx.lifecycle.LifecycleOwner
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import timber.log.Timber
import unnamed.VideoPlayerListener

/**
 * The audience measurement of the videos a player shows: each selected video is counted under
 * the site's [serial] and the screen's [path], only when the user consented ([consent]).
 */
class EstatVideoTracker(private val serial: String, private val path: String, private val consent: Boolean) : VideoPlayerListener {

    /** The videos counted so far, by id. */
    val measured = mutableListOf<String>()

    override fun onPlayerAttached(owner: LifecycleOwner) {
        Timber.d("estat %s: player attached on %s", serial, path)
    }

    override fun onVideoSelected(owner: LifecycleOwner, video: Video, currentVideoView: BaseVideoView) {
        if (!consent) {
            Timber.d("estat %s: video %s on %s not counted, without consent", serial, video.id, path)
            return
        }
        measured.add(video.id)
        Timber.d("estat %s: video %s on %s", serial, video.id, path)
    }
}
