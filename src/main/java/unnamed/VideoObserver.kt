/*
 * Forwards every video value, null included, to the controller's view for binding.
 */
package unnamed

import tv.zenbetix.people.ui.video.VideoDataController

class VideoObserver<T>(val controller: VideoDataController) : ValueObserver<Video2> {
    override fun onChanged(it: Video2?) {
        controller.view.bindVideo(it)
    }

}
