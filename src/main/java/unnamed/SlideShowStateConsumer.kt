package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

/**
 * Shows the slideshow's loading while a load of its article or pictures runs.
 */
class SlideShowStateConsumer(private val controller: SlideShowDataController) : ValueObserver<Resource2<*>> {

    override fun onChanged(value: Resource2<*>?) {
        controller.view?.setLoading(value is Resource2.Loading, false)
    }
}
