/*
 * Forwards each non-null NewsDetail it observes to the controller's view and ignores null values.
 */
package unnamed

import tv.zenbetix.people.ui.video.VideoDataController

class VideoDataUpdater(
    private val videoDataController: VideoDataController,
) : ValueObserver<NewsDetail?> {
    override fun onChanged(value: NewsDetail?) {
        value?.let {
            videoDataController.view.onNewsDetail(it)

        }
    }
}
