package unnamed

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.fakes.RoboMenuItem
import stub.StubServer
import tv.zenbetix.people.ui.people.PeopleDetailActivity

/** A star's page from its link (J27): the star and its five tabs, its page view started; share (J31); the follow button keeps the user's choice through the sign-up view, which offers the sign-up while signed out (J32). */
@RunWith(RobolectricTestRunner::class)
class StarPageScreenTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private val screens = StarScreens()

    @Test
    fun aStarLinkShowsTheStarFollowsItAndSharesIt() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p01"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.start_name)
        screens.waitFor { name.text.toString() == "Amaris Velloux" }

        assertEquals("Amaris Velloux", name.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.star_extra_info).text.startsWith("Actress, "))
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tabs).tabCount)
        assertTrue(SubscriptionManager.getInstance().active.any { it.title == "Amaris Velloux" })

        val follow = activity.findViewById<CheckBox>(R.id.follow_star_button)
        follow.performClick()
        fun prompt() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        screens.waitFor { screens.people.isFollowed("p01") && follow.isChecked && prompt() != null }
        assertTrue(follow.isChecked)
        assertEquals(activity.getString(R.string.pmc_signup_to_follow), prompt())

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_share))
        val shared = shadowOf(activity).nextStartedActivity
        assertTrue(shared.toString(), shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("amaris-velloux"))
    }
}
