package unnamed

/**
 * The video screen as its controller drives it: the article the video belongs to, the video
 * itself and the videos associated with it.
 */
interface DetailView : ScreenView {
    fun onNewsLoaded(news: Article2)

    fun bindVideo(video: Video2?)

    fun onAssociatedVideosLoaded(associatedVideos: MutableList<Video2>)
}
