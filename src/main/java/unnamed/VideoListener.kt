package unnamed

/**
 * The video screen as its data controller drives it: the stored news detail of the video, besides
 * what [DetailView] shows.
 */
interface VideoListener : DetailView {
    fun onNewsDetail(detail: NewsDetail)
}
