package tv.zenbetix.people.ui.video

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.ScreenHost
import unnamed.Video2
import unnamed.VideoLoadErrorHandler2
import unnamed.VideoRepository
import unnamed.VideoWebContentController
import unnamed.VideoWebContentListener

/**
 * Finds the stored video of the news [videoId] and hands it to the screen: its embed code is
 * opened as a page, otherwise its URL is loaded. A failed read shows the screen's error message.
 */
class VideoWebContentDataController(
    screenHost: ScreenHost,
    listener: VideoWebContentListener,
    videoRepository: VideoRepository,
    appSchedulers: AppSchedulers,
    videoId: String
) : DataController<VideoWebContentListener>(screenHost, listener), VideoWebContentController {

    init {
        listener.showProgress(true, false)
        addDisposable(videoRepository.getNews(videoId)
            .take(1)
            .observeOn(appSchedulers.main)
            .subscribe(::showVideo, VideoLoadErrorHandler2<Video2>(this)))
    }

    private fun showVideo(video: Video2) {
        val html = video.embedHtml
        val url = video.htmlUrl ?: video.directUrl
        when {
            !html.isNullOrEmpty() -> view.openUrl(html)
            !url.isNullOrEmpty() -> view.loadUrl(url)
            else -> view.showProgress(false, false)
        }
    }
}
