/*
 * Pushes non-null slideshow items to the controller's view, then jumps to a pending start page
 * once and resets it to 0.
 */
package unnamed

import tv.zenbetix.people.ui.slideshow.SlideShowDataController

class SlideShowObserver(private val controller: SlideShowDataController) : ValueObserver<List<SlideshowItem>> {
  override fun onChanged(data: List<SlideshowItem>?) {
    val items = data
    if (items != null) {
      controller.slideshowView.showItems(items)
      val startPosition = controller.startPosition
      if (startPosition > 0) {
        controller.slideshowView.showPage(startPosition)
        controller.startPosition = 0
      }
    }
  }
}
