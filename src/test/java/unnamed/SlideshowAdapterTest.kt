/*
 * A Robolectric test of how SlideshowAdapter counts its pages. A linked slideshow added to items
 * gives no page on its own. Once five pictures are submitted there are six pages: the pictures,
 * then one linked-slideshows page without a title.
 */
package unnamed

import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The slideshow's pages are its pictures, then one page of linked slideshows when there are pictures and links. */
@RunWith(RobolectricTestRunner::class)
class SlideshowAdapterTest {
  private fun picture(n: Int) = SlideshowItem.Impl(n.toLong(), "photo $n", null, "http://img/$n", null, true, 10, 10, null, n, 0, "s1")

  @Test
  fun theLinkedSlideshowsTakeOneLastPageWithoutTitle() {
    val adapter = SlideshowAdapter(RuntimeEnvironment.getApplication(), null, null)
    adapter.items.add(NewsVideo("1027", "Photos", null, null, 0, 0, 1))
    // Links with no pictures give zero pages.
    assertEquals(0, adapter.itemCount)

    adapter.submitList((1..5).map(::picture))

    // Five pictures give pages 0 to 4 of cell_picture. The one link adds page 5.
    assertEquals(6, adapter.itemCount)
    assertEquals(R.layout.cell_page_associated_slideshows, adapter.getItemViewType(5))
    assertEquals(R.layout.cell_picture, adapter.getItemViewType(4))
    assertEquals("photo 1", adapter.getItemTitle(0))
    assertNull(adapter.getItemTitle(5))
  }
}
