package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

/**
 * Null data is ignored.
 */
class SlideShowObserver<T>(private val controller: SlideShowDataController) : pe {
  override fun a(data: Any?) {
    val items = data as List<SlideShowEntry>?
    if (items != null) {
      (controller.slideshowView as SlideShowPagerView).setSlides(items)
      val startPosition = controller.startPosition
      // The start slide is applied only once, then reset, so later updates keep the current slide.
      if (startPosition > 0) {
        controller.slideshowView.showSlide(startPosition)
        controller.startPosition = 0
      }
    }
  }
}
