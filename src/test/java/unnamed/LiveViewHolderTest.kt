/*
 * Inflates the live row under AppTheme and binds LiveViewHolder to a Live whose times are set
 * relative to now. It then reads the status view's selected state, the status text and the label.
 * The listener records the Live passed to onLiveChanged, so a tap on the row can be checked.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.zenbetix.people.data.network.pojo.Live

/** The live event's row in the stories strip says where the event stands. */
@RunWith(RobolectricTestRunner::class)
class LiveViewHolderTest {
  /**
   * Properties initialize in order, so the theme is set before the layout is inflated on the next
   * line.
   */
  private val context = RuntimeEnvironment.getApplication().also { it.setTheme(R.style.AppTheme) }
  private val view = LayoutInflater.from(context).inflate(R.layout.item_story_live, null)
  private var opened: Live? = null
  private val holder = LiveViewHolder(view, object : LiveVideoListener {
    override fun onLiveChanged(video: Live) { opened = video }
    override fun onVideoSelected(video: StoryItem) {}
  })

  /**
   * Offsets are milliseconds from now: live(-60_000, 60_000) began a minute ago and ends in a
   * minute; live(60_000, 120_000) starts in one minute.
   */
  private fun live(beginsIn: Long, endsIn: Long) = Live().apply {
    eventBegin = System.currentTimeMillis() + beginsIn
    eventEnd = System.currentTimeMillis() + endsIn
    text = "Red carpet"
    status_before = "Soon"
    status_live = "Live now"
    link = "https://live.example/carpet"
    enable = true
  }

  @Test
  fun anOngoingEventShowsItsLiveStatusAndOpensOnTap() {
    val live = live(-60_000, 60_000)
    holder.bind(live)
    // A selected status view marks the event as ongoing; it stays unselected for an event still to
    // come.
    assertTrue(view.findViewById<View>(R.id.liveStatusV).isSelected)
    assertEquals("Live now", view.findViewById<TextView>(R.id.liveStatusTV).text.toString())
    assertEquals("Red carpet", view.findViewById<TextView>(R.id.labelTV).text.toString())
    // The click goes to the row's root view, and the listener must receive the very Live that was
    // bound.
    view.performClick()
    assertEquals(live, opened)
  }

  @Test
  fun anEventToComeShowsItsStatusBefore() {
    holder.bind(live(60_000, 120_000))
    assertFalse(view.findViewById<View>(R.id.liveStatusV).isSelected)
    assertEquals("Soon", view.findViewById<TextView>(R.id.liveStatusTV).text.toString())
  }
}
