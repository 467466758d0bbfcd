package unnamed

import stub.waitFor
import android.content.Intent
import android.net.Uri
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
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** Search and add stars: the stars whose name is typed are listed; a row's button follows one, a tap opens its page. */
@RunWith(RobolectricTestRunner::class)
class SearchStarsScreenTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private val screens = StarScreens()

    @Test
    fun typedNameListsTheStarWhichCanBeFollowedAndOpened() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://search"))
        val activity = Robolectric.buildActivity(SearchPeopleActivity::class.java, intent).setup().get()
        // The options menu is created during setup; its search item holds the SearchView.
        val searchView = shadowOf(activity).optionsMenu.findItem(R.id.search).actionView as SearchView
        // Submitted at once (true), unlike a query that is only typed.
        searchView.setQuery("Velloux", true)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The test waits on the adapter's items, since rows load asynchronously.
        waitFor { activity.adapter!!.items.any { it.apiId == "p01" } }

        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // Laying out creates the view holders, and p01's row is looked up by its adapter position.
        val row = list.findViewHolderForAdapterPosition(activity.adapter!!.items.indexOfFirst { it.apiId == "p01" })!!.itemView
        row.findViewById<android.view.View>(R.id.follow_star_button).performClick()
        // The follow request is answered asynchronously, so the test polls before checking that
        // p01 is followed.
        waitFor { screens.followAnswered(activity, "p01") }
        assertTrue(screens.people.isFollowed("p01"))

        // A tap on the row itself opens the star's deep link.
        row.performClick()
        assertEquals(Uri.parse("people://people/p01"), shadowOf(activity).nextStartedActivity.data)
    }
}
