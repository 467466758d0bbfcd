package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

/**
 * Shows the slideshows linked to the one on screen (its last page).
 */
class SlideShowSlidesObserver(private val controller: SlideShowDataController) : ValueObserver<List<NewsVideo>> {

    override fun onChanged(value: List<NewsVideo>?) {
        controller.view?.showAssociatedSlideshows(value.orEmpty())
    }
}
