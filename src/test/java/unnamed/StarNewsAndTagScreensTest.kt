package unnamed

import stub.waitFor
import android.content.Intent
import android.net.Uri
import org.junit.AfterClass
import android.view.View
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.people.PeopleDetailActivity
import tv.zenbetix.people.ui.tag.NewsOfTagListActivity

/** A star's news tab on its page and the news of a tag: their screens list what the stub server gives, and a tap opens the news pager. */
@RunWith(RobolectricTestRunner::class)
class StarNewsAndTagScreensTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private val screens = StarScreens()

    /** The list's notice (empty, loading, error) is hidden while the list has rows. */
    private fun noticeShown(fragment: RecyclerFragment<*>) = fragment.requireView().findViewById<View>(R.id.emptyInfo).visibility == View.VISIBLE

    /**
     * Laying out creates the view holders. The !! fails the test if no holder exists at that
     * position.
     */
    private fun tap(fragment: RecyclerFragment<*>, position: Int) {
        fragment.recyclerView.measure(1080, 1920)
        fragment.recyclerView.layout(0, 0, 1080, 1920)
        fragment.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aStarsNewsTabListsItsNewsAndOpensOne() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p05"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        // The star's page holds several of these fragments; the news tab is the one whose media
        // type argument is 0.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PeopleNewsListFragment>()
            .single { it.requireArguments().getInt("PeopleNewsListFragment.media.type") == 0 }
        waitFor { fragment.adapter!!.items.any { it.apiId == "1005" } }
        assertFalse(noticeShown(fragment))

        // The position is taken from the adapter, so the expected link does not depend on the
        // stub's order.
        val position = fragment.adapter!!.items.indexOfFirst { it.apiId == "1005" }
        tap(fragment, position)
        // The link carries the type people, the tapped position and the star's id.
        assertEquals(Uri.parse("people://news_paging?type=people&position=$position&people=p05"),
            shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun aTagLinkListsTheTagsNewsUnderItsTitle() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://tag/fashion"))
        val activity = Robolectric.buildActivity(NewsOfTagListActivity::class.java, intent).setup().get()
        // The tag screen adds its list under the fragment tag "NEWS_FROM_TAG".
        val fragment = activity.supportFragmentManager.findFragmentByTag("NEWS_FROM_TAG") as HashTagFragment
        // Three is the number of news the stub returns for "fashion".
        waitFor { fragment.adapter!!.items.size == 3 }

        // The title is the tag prefixed with "#".
        assertEquals("#fashion", activity.title)
        assertFalse(noticeShown(fragment))
        // A tap on position 1 must launch the tag_news pager at 1 for the same tag.
        tap(fragment, 1)
        assertEquals(Uri.parse("people://news_paging?type=tag_news&position=1&tag=fashion"),
            shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun anUnknownTagSaysItHasNoArticle() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://tag/nosuchtag"))
        val activity = Robolectric.buildActivity(NewsOfTagListActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("NEWS_FROM_TAG") as HashTagFragment
        // The test waits for both the empty text and the progress view to be hidden, so the load
        // has ended before the checks.
        waitFor { fragment.emptyTextView.text.toString() == "Aucun article pour #nosuchtag" && !fragment.progress.isShown }

        assertEquals("Aucun article pour #nosuchtag", fragment.emptyTextView.text.toString())
        // With no rows, the notice must be visible.
        assertTrue(noticeShown(fragment))
    }
}
