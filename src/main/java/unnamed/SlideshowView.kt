package unnamed

/**
 * The slideshow screen as its data controller drives it: the pictures and the page to show, the
 * loading state, messages, the slideshows linked to the one shown and the article it belongs to.
 */
interface SlideshowView : ScreenView {
    fun showItems(mediaImages: List<SlideshowItem>)

    fun showPage(index: Int)

    fun setLoading(loading: Boolean, canStartFromBeginning: Boolean)

    fun showMessage(message: CharSequence)

    fun showAssociatedSlideshows(associatedSlideshows: List<NewsVideo>)

    fun onNewsLoaded(news: Article2)
}
