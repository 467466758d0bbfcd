package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

class SlideShowItemConsumer(private val mController: SlideShowDataController?) : ValueObserver<Article2> {

    override fun onChanged(data: Article2?) {
        // Null articles are ignored; otherwise the screen shows the article of its slideshow.
        if (data != null) mController!!.slideshowView.onNewsLoaded(data)
    }
}
