package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

/**
 * Shows each message (a string resource) the slideshow's model reports.
 */
class SlideShowEventObserver(private val controller: SlideShowDataController) : ValueObserver<Int> {

    override fun onChanged(value: Int?) {
        if (value != null) controller.view?.showMessage(controller.context.getString(value))
    }
}
