/*
 * Builds a LoginViewScreenViewHolder by hand on a host activity. Its parts are a
 * SessionRepository, a provider of LoginViewDataController, a tracking router, RemoteConfig, and a
 * PeopleRepositoryImpl over a database opened with no name. It then drives the view through
 * following a star while signed out and through logging out after a sign-in. A StubServer is
 * pointed at for the whole class. The PrismaConnectImpl singleton is cleared before and after each
 * test, and after each test the driver is closed and the work manager forgotten.
 */
package tv.zenbetix.people.ui.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.prismaconnect.android.model.SignupService
import com.prismaconnect.android.ui.ConnectionActivity
import com.squareup.sqldelight.db.SqlDriver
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
import stub.ShadowJobWork
import stub.StubServer
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.Resource
import unnamed.ActivityScreenHost
import unnamed.AppSchedulers
import unnamed.AppStartupViewModelTest
import unnamed.LoginViewDataController
import unnamed.LoginViewDataFactory
import unnamed.LoginViewSubcomponent
import unnamed.NewsLoader
import unnamed.People2
import unnamed.PMCViewModel
import unnamed.PeopleRepositoryImpl
import unnamed.PrismaConnectImpl
import unnamed.RemoteConfig
import unnamed.Selection
import unnamed.SessionRepository
import unnamed.SignupServiceDefaults
import unnamed.StorageHolder
import unnamed.TrackedScreen
import unnamed.Tracking
import java.time.Duration
import javax.inject.Provider

/** The sign-up view of a screen (follow and sign-up, log out from the account switch and the jobs that follow it). */
@RunWith(RobolectricTestRunner::class)
class LoginViewTest {
  /** The data factory as the app component makes it: the view model's provider in its public field. */
  class DataFactory(@JvmField val loginViewDataProvider: Provider<LoginViewDataController>) : LoginViewDataFactory

  private val app get() = RuntimeEnvironment.getApplication()
  private lateinit var driver: SqlDriver
  private lateinit var people: PeopleRepositoryImpl
  /**
   * Lazy, so the host activity is built only when a test first uses it, which is after open has
   * run.
   */
  private val activity by lazy { Robolectric.buildActivity(AppStartupViewModelTest.HostActivity::class.java).setup().get() }

  @Before
  fun open() {
    // Clearing here as well keeps any session made earlier in the process from being reused by
    // this test.
    PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    driver = StorageHolder().openDriver(app, null)
    people = PeopleRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
  }

  @After
  fun close() {
    driver.close()
    PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    ShadowJobWork.forgetWorkManager()
  }

  private fun loginView(): LoginViewScreenViewHolder {
    val session = SessionRepository(activity)
    // Each call to the provider builds a new LoginViewDataController, and every one of them shares
    // the same session and repository.
    val factory = DataFactory(Provider { LoginViewDataController(app, session, people, AppSchedulers()) })
    val router = object : TrackedScreen {
      override val analyticsController = Tracking(FirebaseAnalytics.getInstance(activity))
      override val pageInfo: NewsLoader? = null
    }
    // getScreen returns the view that is itself built with this component, so view is a lateinit
    // that is filled right after construction.
    val component = object : LoginViewSubcomponent {
      lateinit var view: LoginViewScreenViewHolder
      override fun getScreen() = view
      override fun getDataFactory() = factory
    }
    component.view = LoginViewScreenViewHolder(activity.findViewById(android.R.id.content), null, component,
      ActivityScreenHost(activity), router, RemoteConfig())
    return component.view
  }

  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      // Each round moves the main looper on by 200 ms and sleeps 10 ms. After 10 seconds of wall
      // time, check throws IllegalStateException.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
      Thread.sleep(10)
    }
  }

  /**
   * Searches depth-first, children in index order, for the first TextView whose text equals text
   * exactly; returns null if none matches.
   */
  private fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
    else -> null
  }

  @Test
  fun followingAStarSignedOutKeepsItAndOffersTheSignUpFromThatStar() {
    // The star is saved under the same id, p1, that the People2 row handed to the view carries.
    people.saveAllPeople(listOf(People(resource = Resource("p1"), fullname = "Ann Star")))
    val star = People2.Impl(1, "p1", "Ann Star", null, "/people/ann-star", null, false, null, null, null, 0, 0)
    val view = loginView()

    // With true, the view follows the star. The saved id list is then polled until it is exactly
    // p1, which shows a signed-out follow is kept.
    view.onPeopleSelected(star, true, SignupServiceDefaults.defaultSignupService)
    waitFor("the follow") { people.getPeopleIdList() == listOf("p1") }
    val decor = activity.window.decorView
    waitFor("the sign-up offer") { find(decor, app.getString(com.telsanex.gala.fr.R.string.pmc_signup_to_follow)) != null }

    // The sign-up button may show its text in upper case, so the upper-case form is tried first
    // and the plain string second.
    find(decor, app.getString(com.telsanex.gala.fr.R.string.pmc_signup).uppercase())?.performClick()
      ?: find(decor, app.getString(com.telsanex.gala.fr.R.string.pmc_signup))!!.performClick()
    val request = shadowOf(activity).nextStartedActivityForResult
    assertEquals(ConnectionActivity::class.java.name, request.intent.component!!.className)
    // The request's SignupService records where the sign-up came from. Its origin ann-star is the
    // last segment of the star's path /people/ann-star.
    val service = request.intent.getSerializableExtra("SIGNUP_SERVICE") as SignupService
    assertEquals("BOOKMARK-FOLLOW", service.source)
    assertEquals("ann-star", service.origin)
    assertEquals("APP-GAL-MOB", service.medium)
  }

  @Test
  fun theAccountSwitchLogsOutAndTheJobsFollow() {
    // A new WorkManager is set up, so the tag count at the end only sees work scheduled during
    // this test.
    ShadowJobWork.newWorkManager()
    val model = PMCViewModel(app)
    model.loginWithEmail("reader@example.org", "reader-pass", SignupServiceDefaults.defaultSignupService)
    waitFor("login") { model.authManager.isLoggedIn }
    val view = loginView()
    // After onRefresh the controller reads the session, and the signup state turns Some, holding
    // the account's email.
    view.dataController.onRefresh()
    waitFor("the signed-in state") { view.getSignupState().value is Selection.Some }
    assertEquals("reader@example.org", (view.getSignupState().value as Selection.Some).value)
    assertTrue(view.isConnected()!!)

    // showEmptyState logs out here; the state must then turn None and isConnected false.
    view.showEmptyState()
    waitFor("the signed-out state") { view.getSignupState().value == Selection.None }
    assertFalse(view.isConnected()!!)
    // The logout must leave exactly one UpdateSaveStateWork under its tag, meaning the follows'
    // saving is scheduled again.
    waitFor("the follows' saving scheduled again") { WorkManager.getInstance(app).getWorkInfosByTag("UpdateSaveStateWork").get().size == 1 }
  }

  companion object {
    /**
     * One server for the whole class, started and pointed at before the first test and closed
     * after the last.
     */
    private lateinit var server: StubServer

    @BeforeClass
    @JvmStatic
    fun startServer() {
      server = StubServer().start().pointApp()
    }

    @AfterClass
    @JvmStatic
    fun stopServer() {
      server.close()
    }
  }
}
