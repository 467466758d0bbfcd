package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

class SlideShowItemConsumer<T>(private val mController: SlideShowDataController?) : ValueObserver<NewsDetail?> {

    override fun onChanged(data: NewsDetail?) {
        // Null details are ignored; otherwise the item is selected by its id.
        if (data != null) mController!!.slideShowView.select(data.id)
    }
}
