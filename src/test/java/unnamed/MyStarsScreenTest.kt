package unnamed

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.StubServer

/** My Stars (J35, J36): the suggested stars come from the server; following one lists it with the followed stars and counts it. */
@RunWith(RobolectricTestRunner::class)
class MyStarsScreenTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private val screens = StarScreens()

    @After
    fun close() = screens.driver.close()

    private fun list(fragment: MyStarsFragment, id: Int): RecyclerView =
        fragment.requireView().findViewById<android.view.View>(id).findViewById<RecyclerView>(R.id.recyclerview).apply {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }

    @Test
    fun followingASuggestedStarListsAndCountsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MyStarsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        screens.waitFor { (list(fragment, R.id.suggested_stars).adapter?.itemCount ?: 0) > 0 }

        val suggested = list(fragment, R.id.suggested_stars)
        val first = (suggested.adapter as PeopleAdapter).items[0]
        suggested.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.follow_star_button).performClick()
        screens.waitFor { list(fragment, R.id.followed_stars).adapter?.itemCount == 1 }

        assertEquals(first.apiId, (list(fragment, R.id.followed_stars).adapter as PeopleAdapter).items.single().apiId)
        assertEquals("1 star suivie", fragment.requireView().findViewById<TextView>(R.id.followed_stars_count).text.toString())
    }
}
