package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tap on a linked slideshow of the last page hands that slideshow to the screen; before it is bound, nothing. */
@RunWith(RobolectricTestRunner::class)
class AssociatedSlideshowViewHolderTest {
  @Test
  fun aTapDispatchesTheBoundSlideshowOnly() {
    val app = RuntimeEnvironment.getApplication()
    val opened = mutableListOf<String>()
    val holder = AssociatedSlideshowViewHolder(LayoutInflater.from(app), FrameLayout(app), object : EventListener {
      override fun dispatchEvent(event: NewsVideo) { opened += event.slideshowId }
    })

    holder.itemView.performClick()
    holder.item = NewsVideo("1027", "Photos", null, null, 0, 0, 1)
    holder.itemView.performClick()

    assertEquals(listOf("1027"), opened)
  }
}
