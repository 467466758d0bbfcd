package unnamed

import stub.waitFor
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import androidx.work.WorkManager
import com.telsanex.gala.fr.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stub.ShadowJobWork
import stub.StubServer
import tv.zenbetix.people.ui.people.PeopleDetailActivity

/** A star's page from its link: the star and its five tabs, its page view started; share; its biography's links; its related stars; the follow button keeps the user's choice through the sign-up view, which offers the sign-up while signed out, and signed in makes it an account bookmark. */
@RunWith(RobolectricTestRunner::class)
class StarPageScreenTest {
    /**
     * One stub server serves every test in the class. It is started before the first test, and
     * pointApp directs the app's requests to it; it is closed after the last test.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    /**
     * JUnit builds a new test instance per test, so this reads the component of that test's
     * Application.
     */
    private val screens = StarScreens()

    /**
     * Each test gets a new WorkManager, which forgetSingletons drops again afterwards.
     */
    @Before
    fun newWorkManager() = ShadowJobWork.newWorkManager()

    /** The session and WorkManager are process singletons, made with the Application: none is left for the next test's. */
    @After
    fun forgetSingletons() {
        // Reflection sets the static field instance to null, so the next Application builds a new
        // session instead of keeping this test's signed-in one.
        PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ShadowJobWork.forgetWorkManager()
    }

    @Test
    fun aStarLinkShowsTheStarFollowsItAndSharesIt() {
        // The page loads asynchronously, so the name is polled until it matches before any
        // assertion.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p01"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.start_name)
        waitFor { name.text.toString() == "Amaris Velloux" }

        assertEquals("Amaris Velloux", name.text.toString())
        // Only the start of the extra-info line is checked: the role followed by a comma.
        assertTrue(activity.findViewById<TextView>(R.id.star_extra_info).text.startsWith("Actress, "))
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tabs).tabCount)
        // The star page's view action is reported as the article's
        assertTrue(UserActions.getInstance().started.any { it.name == "Amaris Velloux" && it.url == "${server.baseUrl}people/amaris-velloux.html" })

        // Signed out, a click must store the follow, leave the box checked and show the sign-up
        // snackbar. The wait covers all three together.
        val follow = activity.findViewById<CheckBox>(R.id.follow_star_button)
        follow.performClick()
        // The snackbar text is re-read on each call and is null until a snackbar is shown.
        fun prompt() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        waitFor { screens.people.isFollowed("p01") && follow.isChecked && prompt() != null }
        assertTrue(follow.isChecked)
        assertEquals(activity.getString(R.string.pmc_signup_to_follow), prompt())

        // Sharing goes through the options menu item. The started activity wraps the share in
        // EXTRA_INTENT, whose text must hold the star's page path.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_share))
        val shared = shadowOf(activity).nextStartedActivity
        assertTrue(shared.toString(), shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("amaris-velloux"))
    }

    @Test
    fun anUnknownStarsPageSaysItCouldNotBeLoaded() {
        // p99 is unknown to the stub server, so the load fails and the page reports it in a
        // snackbar.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p99"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        fun message() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        waitFor { message() != null }
        assertEquals("Impossible de charger cette star", message())
    }

    /** Opens star [id]'s page and taps the first letter of its biography's first link. */
    private fun tapBiographyLink(id: String): Intent {
        // Each call builds a new activity, so the two taps in one test do not share a page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/$id"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        // single() fails the test unless exactly one biography fragment is attached.
        val bio = activity.supportFragmentManager.fragments.filterIsInstance<PeopleBiographyFragment>().single().mPeopleBiographyText
        // The result is an empty array while the text is not yet Spanned or carries no URLSpan.
        fun links() = (bio.text as? Spanned)?.let { it.getSpans(0, it.length, URLSpan::class.java) }.orEmpty()
        waitFor { links().isNotEmpty() }
        // The view is measured 1080 px wide with unbounded height and laid out. This gives it a
        // Layout, so text offsets can be turned into touch coordinates.
        bio.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        bio.layout(0, 0, 1080, bio.measuredHeight)
        val start = (bio.text as Spanned).getSpanStart(links()[0])
        // The +1 on x and y puts the touch just inside the link's first character rather than on
        // its edge.
        val x = bio.totalPaddingLeft + bio.layout.getPrimaryHorizontal(start) + 1
        val y = bio.totalPaddingTop + bio.layout.getLineTop(bio.layout.getLineForOffset(start)) + 1f
        // Only an ACTION_UP is dispatched, with zero down and event times and no meta state.
        bio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        // The result is the intent the tap started, or null if the tap started nothing.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aBiographyLinkOpensItsStarInTheAppAndAWebLinkTheBrowser() {
        // Robolectric's text layout takes every tap for the text's first letter: each link tried
        // opens its star's biography (stubs/data/people.json).
        assertEquals(Uri.parse("people://people_from_path/people/teodor-brannick"), tapBiographyLink("p01").data)
        // p02's biography link is a web address, so the tap opens it with a plain ACTION_VIEW
        // instead of the app's people scheme.
        val web = tapBiographyLink("p02")
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(Uri.parse("https://fans.example/teodor"), web.data)
    }

    /** Signed in, the follow reaches the account's bookmarks through the follows' saving (run by WorkManager), and the unfollow deletes it. */
    @Test
    fun signedInAFollowBecomesAnAccountBookmarkAndTheUnfollowDeletesIt() {
        // The login completes before the activity is built, so the page starts out signed in.
        val login = PMCViewModel(RuntimeEnvironment.getApplication())
        login.loginWithEmail("reader@example.org", "reader-pass", SignupServiceDefaults.defaultSignupService)
        waitFor { login.authManager.isLoggedIn }
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p01"))).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.start_name).text.isNotEmpty() }
        // orEmpty makes a user with no bookmark list yet read as not bookmarked.
        fun bookmarked() = server.accounts.bookmarks["u1"].orEmpty().any { it.get("content_id").asString == "p01" }
        // An empty work list counts as not saved. Without that, the wait could pass before the
        // UpdateSaveStateWork is even queued.
        fun saved() = WorkManager.getInstance(activity).getWorkInfosByTag("UpdateSaveStateWork").get().let { w -> w.isNotEmpty() && w.all { it.state.isFinished } }
        val follow = activity.findViewById<CheckBox>(R.id.follow_star_button)

        follow.performClick()
        waitFor { bookmarked() && saved() }
        assertTrue(bookmarked())
        // The second click on the same box unfollows, and the bookmark must disappear from the
        // server.
        follow.performClick()
        waitFor { !bookmarked() }
        assertFalse(bookmarked())
    }

    /** A follow made signed out reaches the account's bookmarks once the user signs in. */
    @Test
    fun aFollowMadeSignedOutBecomesABookmarkAtSignIn() {
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p02"))).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.start_name).text.isNotEmpty() }
        activity.findViewById<CheckBox>(R.id.follow_star_button).performClick()
        // The follow is stored locally and answered before any sign-in happens.
        waitFor { screens.followAnswered(activity, "p02") }
        fun bookmarked() = server.accounts.bookmarks["u1"].orEmpty().any { it.get("content_id").asString == "p02" }
        // While signed out, nothing reaches the account's bookmarks.
        assertFalse(bookmarked())

        // No further click is made: the sign-in alone has to carry the stored p02 follow to the
        // server.
        val login = PMCViewModel(RuntimeEnvironment.getApplication())
        login.loginWithEmail("reader@example.org", "reader-pass", SignupServiceDefaults.defaultSignupService)
        waitFor { bookmarked() }
        assertTrue(bookmarked())
    }

    @Test
    fun aRelatedStarIsFollowedAndOpenedFromItsRow() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p01"))
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, intent).setup().get()
        val related = activity.supportFragmentManager.fragments.filterIsInstance<AssociatedPeopleFragment>().single()
        // The list is measured and laid out at 1080×1920 on every call so its view holders exist.
        // Without this, findViewHolderForAdapterPosition would return null.
        fun rows() = related.list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        waitFor { (rows().adapter?.itemCount ?: 0) > 0 }

        // The first row's star is read from the adapter, so the follow and the opened link are
        // checked against its own id.
        val star = (rows().adapter as PeopleAdapter).items[0]
        rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.follow_star_button).performClick()
        waitFor { screens.followAnswered(activity, star.apiId) }
        assertTrue(screens.people.isFollowed(star.apiId))
        // A click on the row itself, not its follow button, opens that star's page.
        rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Uri.parse("people://people/${star.apiId}"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun aStarsAgeCountsOnlyTheBirthdaysReached() {
        val activity = Robolectric.buildActivity(PeopleDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://people/p01"))).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.start_name).text.isNotEmpty() }
        // 30th birthday in ten days: 29 years old
        val born = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusYears(30).plusDays(10).toEpochDay()
        // The entry is bound directly, with born as the birth date in epoch days and the other
        // fields null, zero or false. For example, if today's epoch day is D, born is D minus 30
        // years plus 10 days, and the line must read "29 ans".
        activity.bindPeople(PeopleDetailEntry.Impl(1, "p01", null, null, "Amaris Velloux", null, null, null, null, born, 0, null, false, null, null, null, 0, 0, 0, null, null))
        assertEquals("29 ans", activity.findViewById<TextView>(R.id.star_extra_info).text.toString())
    }
}
