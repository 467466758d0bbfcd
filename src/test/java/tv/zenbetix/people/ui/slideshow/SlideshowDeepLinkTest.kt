package tv.zenbetix.people.ui.slideshow

import stub.waitFor
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telsanex.gala.fr.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent

/** The slideshow screen from its deep link, as the lists and articles open it. */
@RunWith(RobolectricTestRunner::class)
class SlideshowDeepLinkTest {
  companion object {
    /**
     * Set in start before any test runs and closed in stop after the last one.
     */
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  /**
   * setup() takes the activity through create, start and resume, so the link has been read by the
   * time get() returns it.
   */
  private fun open(link: String) =
    Robolectric.buildActivity(SlideShowActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()


  /**
   * The page counter uses the platform's title id, not an id from the app's R class.
   */
  private fun SlideShowActivity.counter() = findViewById<TextView>(android.R.id.title)

  @Test
  fun theSlideshowOpensOnItsPageAndATapTogglesTheInfo() {
    // The position is zero-based: 1 opens the second of the four pictures.
    val activity = open("people://slideshow/1026?position=1")
    waitFor { activity.counter().text?.toString() == "2 sur 4" }
    assertEquals("2 sur 4", activity.counter().text.toString())
    assertEquals("Ysolde Ferrant, photo 2", activity.findViewById<TextView>(R.id.slideshow_title).text.toString())
    // The article is in the sheet under the pictures
    waitFor { activity.findViewById<TextView>(R.id.news_title_seo) != null }
    assertEquals("Photos: Ysolde Ferrant at the festival - stub news", activity.findViewById<TextView>(R.id.news_title_seo).text.toString())

    val pager = activity.findViewById<ViewPager2>(R.id.slideshow_pager)
    (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    assertEquals(View.INVISIBLE, activity.counter().visibility)
  }

  @Test
  fun aPositionThatIsNotANumberOpensTheFirstPage() {
    // "abc" does not parse as a number, so the screen falls back to index 0, shown as "1 sur 4".
    val activity = open("people://slideshow/1026?position=abc")
    waitFor { activity.counter().text?.toString() == "1 sur 4" }
    assertEquals("1 sur 4", activity.counter().text.toString())
  }

  @Test
  fun theLastPageOpensARelatedSlideshow() {
    // With four pictures at indexes 0 to 3, index 4 is the page after the last one, which lists
    // related slideshows.
    val activity = open("people://slideshow/1026?position=4")
    val pager = activity.findViewById<ViewPager2>(R.id.slideshow_pager)
    // The wait needs both that page to be current and its single related cell to be laid out.
    waitFor { pager.currentItem == 4 && activity.findViewById<RecyclerView>(R.id.associatedRV)?.childCount == 1 }
    activity.findViewById<RecyclerView>(R.id.associatedRV).getChildAt(0).performClick()

    // Tapping the cell starts the related slideshow's link and finishes this screen.
    assertEquals("people://slideshow/1027", shadowOf(activity).nextStartedActivity.dataString)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun pagingAsksForTheInterstitialAndGoesOn() {
    // Takes the app component's advert provider, so its last interstitial time can be read after
    // paging.
    val advert = (AppComponentProvider.get(RuntimeEnvironment.getApplication()) as DaggerAppComponent).advertProvider.get()
    val activity = open("people://slideshow/1026")
    waitFor { activity.counter().text?.toString() == "1 sur 4" }
    val pager = activity.findViewById<ViewPager2>(R.id.slideshow_pager)
    // Moves one page at a time without animation, idling the main looper after each move so the
    // page-change callbacks run.
    for (page in 1..3) {
      pager.setCurrentItem(page, false)
      shadowOf(Looper.getMainLooper()).idle()
    }
    // A positive time means an interstitial was asked for while paging, and the counter still
    // reaches the last page.
    assertTrue(advert.lastInterstitialTime > 0)
    assertEquals("4 sur 4", activity.counter().text.toString())
  }
}
