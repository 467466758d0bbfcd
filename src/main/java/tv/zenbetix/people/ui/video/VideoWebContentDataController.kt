package tv.zenbetix.people.ui.video

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppComponentProvider
import unnamed.AppSchedulers
import unnamed.DaggerAppComponent
import unnamed.ScreenHost
import unnamed.Video2
import unnamed.VideoLoadErrorHandler2
import unnamed.VideoRepository
import unnamed.VideoWebContentController
import unnamed.VideoWebContentListener

/**
 * Finds the stored video of the news [videoId] and hands it to the screen: its embed code is
 * opened as a page, otherwise its URL is loaded. The news is asked for now and its videos stored
 * (as the video screen's model does), so a news not stored yet is shown once it comes; a failed
 * read, or a news that can't be had or has no video, shows the screen's error message.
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
        val loaderController = (AppComponentProvider.get(context) as DaggerAppComponent).loaderControllerProvider.get()
        addDisposable(loaderController.load(videoId)
            .subscribeOn(appSchedulers.io)
            .map { it.body()?.data?.item?.medias?.videos?.takeIf { videos -> videos.isNotEmpty() } ?: throw NoSuchElementException("no video in news $videoId") }
            .doOnSuccess { videoRepository.saveNewsVideos(it, videoId) }
            .observeOn(appSchedulers.main)
            .subscribe({}, VideoLoadErrorHandler2<Video2>(this)))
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
