package unnamed

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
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
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerActivity
import tv.zenbetix.people.ui.news.search.SearchNewsActivity

/** News searched by keyword: from the search link and from a search intent, then into the article pager. */
@RunWith(RobolectricTestRunner::class)
class SearchNewsScreenTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    /**
     * Polls for up to 8 seconds. Each round advances the main looper by 50 ms of its clock and
     * sleeps 10 ms of real time so background work can progress. On timeout it returns quietly and
     * leaves the failure to the assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun titles(list: RecyclerView): List<String> {
        // Plain 1080 and 1920 are measure specs of mode UNSPECIFIED, because their top bits are
        // zero. Laying out creates the children, and mapNotNull skips any child without a
        // news_title view.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.news_title)?.text?.toString() }
    }

    @Test
    fun aKeywordTypedInTheSearchLinkListsItsNewsAndOpensOne() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://search_news"))
        val search = Robolectric.buildActivity(SearchNewsActivity::class.java, intent).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerview)
        // The query is not submitted, so the test relies on the typed text alone to start the
        // search.
        search.findViewById<SearchView>(R.id.searchNews).setQuery("velloux", false)
        waitFor { titles(list).isNotEmpty() }
        assertTrue(titles(list).contains("Amaris Velloux opens up about the new season"))
        // Only news matching the keyword may appear; none of the titles may contain the other stub
        // article's word.
        assertTrue(titles(list).none { it.contains("Brannick") })

        list.getChildAt(0).performClick()
        val link = shadowOf(search).nextStartedActivity
        // The link carries the search list type and the tapped position 0.
        assertEquals("people://news_paging?type=search&position=0", link.dataString)
        val pager = Robolectric.buildActivity(NewsDetailPagerActivity::class.java, link).setup().get()
        // The pager shows its article once one fragment is resumed.
        waitFor { pager.supportFragmentManager.fragments.any { it.isResumed } }
        val page = pager.supportFragmentManager.fragments.first { it.isResumed }.requireView()
        // The stub server's article title is the list title followed by " - stub news".
        assertEquals(titles(list)[0] + " - stub news", page.findViewById<TextView>(R.id.news_title_seo).text.toString())
    }

    @Test
    fun aSearchIntentSearchesItsQueryAndAnUnknownWordShowsTheEmptyState() {
        // Setting the package limits resolution to this app's own activities.
        val intent = Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "qwxzpl")
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        // The manifest must route the search intent to SearchNewsActivity.
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(SearchNewsActivity::class.java.name, resolved.activityInfo.name)
        val search = Robolectric.buildActivity(SearchNewsActivity::class.java, intent).setup().get()
        val empty = search.findViewById<TextView>(R.id.empty_text)
        // The empty state is complete once its text names the query.
        waitFor { empty.text.contains("qwxzpl") }
        assertTrue(empty.text.toString(), empty.text.contains("qwxzpl"))
        // A missing adapter counts as zero items.
        assertEquals(0, search.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount ?: 0)
    }
}
