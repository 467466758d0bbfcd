package unnamed

/**
 * The web video screen as its controller reports to it: a page that shows its progress and a
 * message, and opens the video's embed code or loads its URL.
 */
interface VideoWebContentListener : WebPageView {
    fun showProgress(show: Boolean, bottom: Boolean)
}
