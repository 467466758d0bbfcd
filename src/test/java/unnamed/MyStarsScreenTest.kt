package unnamed

import stub.waitFor
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import tv.zenbetix.people.ui.home.HomeActivity
import tv.zenbetix.people.ui.mystar.news.MyStarNewsScreen

/**
 * My Stars from home's menu link: the suggested stars come from the server; following
 * one lists it with the followed stars and counts it; the news of my stars are then its news; a
 * button opens the star search.
 */
@RunWith(RobolectricTestRunner::class)
class MyStarsScreenTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }


    /**
     * Measuring and laying out on every call makes the RecyclerView bind holders for the adapter's
     * current items, so findViewHolderForAdapterPosition(0) can return one.
     */
    private fun list(fragment: MyStarsFragment, id: Int): RecyclerView =
        fragment.requireView().findViewById<View>(id).findViewById<RecyclerView>(R.id.recyclerview).apply {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }

    @Test
    fun followingASuggestedStarListsCountsItAndShowsItsNews() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://menu/my-stars"))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // The fragment is looked up by the string form of the nav item's id, used as its tag.
        val fragment = activity.supportFragmentManager.findFragmentByTag(R.id.nav_my_stars.toString()) as MyStarsFragment
        waitFor { (list(fragment, R.id.suggested_stars).adapter?.itemCount ?: 0) > 0 }

        val suggested = list(fragment, R.id.suggested_stars)
        // The first suggested person is kept so its apiId and fullName can be compared later.
        val first = (suggested.adapter as PeopleAdapter).items[0]
        suggested.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.follow_star_button).performClick()
        // Waits until one star is followed and a snackbar text view is in the activity before
        // checking the list and count.
        waitFor { list(fragment, R.id.followed_stars).adapter?.itemCount == 1 && activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(first.apiId, (list(fragment, R.id.followed_stars).adapter as PeopleAdapter).items.single().apiId)
        // One followed star gives the text "1 star suivie".
        assertEquals("1 star suivie", fragment.requireView().findViewById<TextView>(R.id.followed_stars_count).text.toString())
        // the rows show the stored state
        for (id in listOf(R.id.followed_stars, R.id.suggested_stars)) {
            // Position 0 of both lists holds the followed person, whose button must be described
            // as "Suivi" in each.
            assertEquals("Suivi", list(fragment, id).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.follow_star_button).contentDescription)
        }

        (fragment.newsScreen as MyStarNewsScreen).onRefresh()
        // The news list is fetched after onRefresh so the waits below read its adapter.
        val news = list(fragment, R.id.my_star_news)
        // Returns an empty list while the adapter is not set yet.
        fun titles() = (news.adapter as NewsAdapter?)?.items.orEmpty().map { it.title.orEmpty() }
        // Every title must contain the followed star's full name; the assertion after it prints
        // the titles if the wait timed out.
        waitFor { titles().isNotEmpty() && titles().all { first.fullName!! in it } }
        assertTrue(titles().toString(), titles().isNotEmpty() && titles().all { first.fullName!! in it })

        fragment.requireView().findViewById<View>(R.id.add_stars).performClick()
        // generateSequence drains started activities until null, so the search intent is found
        // even if home started others first.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.data == Uri.parse("people://search") })
    }

    @Test
    fun withNoStarFollowedTheNewsOfMyStarsAreEmpty() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://menu/my-stars"))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(R.id.nav_my_stars.toString()) as MyStarsFragment
        val state = (fragment.newsScreen as MyStarNewsScreen).dataController.viewModel.state
        // Success marks the end of loading, and only then does an empty result mean there is no
        // news.
        waitFor { state.value is Resource2.Success }

        // The repository comes from the app's Dagger component, and blockingFirst takes its first
        // emitted list of my-star news.
        val stored = (AppComponentProvider.get(activity) as DaggerAppComponent).newsRepositoryProvider.get().observeMyStarsNews().blockingFirst()
        assertTrue(stored.toString(), stored.isEmpty())
        assertTrue((list(fragment, R.id.my_star_news).adapter as NewsAdapter?)?.items.orEmpty().isEmpty())
    }
}
