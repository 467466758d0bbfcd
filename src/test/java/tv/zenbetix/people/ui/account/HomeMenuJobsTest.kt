/*
 * Drives HomeActivity's menu entries and its start through Robolectric, with one StubServer that
 * the app is pointed at for the whole class. A test starts home, clicks an entry and waits for the
 * intent of the expected activity. It then builds that activity from the intent, acts on its views
 * and feeds its result back to the starter. Finally it checks the session, the server's records or
 * the stored consent. The PrismaConnectImpl singleton is cleared after each test, so a later test
 * never gets a session built around an earlier Application.
 */
package tv.zenbetix.people.ui.account

import com.google.android.material.textfield.TextInputLayout
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.ui.ConnectionActivity
import com.prismaconnect.android.ui.LegalActivity
import com.prismaconnect.android.ui.social.FacebookCodeTvActivity
import com.telsanex.gala.fr.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.StubServer
import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.contact.ui.ContactActivity
import tv.zenbetix.contact.ui.FormActivity
import tv.zenbetix.people.ui.home.HomeActivity
import tv.zenbetix.people.ui.settings.SettingsActivity
import unnamed.AdvertPreferences
import unnamed.PMCViewModel
import unnamed.PermissionStatus
import unnamed.PrismaConnectImpl
import unnamed.SignupServiceDefaults
import java.time.Duration

/** The jobs of home's menu and start through the activities the app starts. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuJobsTest {
  /**
   * A getter, so each use reads the Application that Robolectric set up for the test now running.
   */
  private val app get() = RuntimeEnvironment.getApplication()

  /** The session is a process singleton, made with the Application: none is left for the next test's Application. */
  @After
  fun forgetSession() {
    // The field is private and static, so it is opened by reflection and set with a null receiver.
    PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
  }

  /**
   * Home is opened by a VIEW intent on its own URI, and setup takes it through create, start and
   * resume.
   */
  private fun home(): HomeActivity =
    Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://home"))).setup().get()

  /**
   * Polls condition, moving the main looper's clock on by 100 ms per round and sleeping 10 ms so
   * other threads can post their work. After 10 seconds of wall time, check throws an
   * IllegalStateException that names what.
   */
  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(10)
    }
  }

  /** The next activity [from] started of that type, skipping the others it started (the consent screen). */
  private fun started(from: Activity, type: Class<*>): Intent {
    var intent: Intent? = null
    waitFor("${type.simpleName} started") {
      // Each round takes one started intent off the queue. An intent that resolves to another
      // activity, or to none, is dropped, so a consent screen started first does not stop the
      // search.
      intent = shadowOf(from).nextStartedActivity?.takeIf { app.packageManager.resolveActivity(it, 0)?.activityInfo?.name == type.name }
      intent != null
    }
    return intent!!
  }

  /** Starts [intent]'s screen as [from] did, lets [act] work it, and hands its answer back when it closes. */
  private fun <A : Activity> answer(from: Activity, type: Class<A>, intent: Intent, act: (A) -> Unit): A {
    val screen = Robolectric.buildActivity(type, intent).setup().get()
    act(screen)
    waitFor("${type.simpleName} closed") { screen.isFinishing }
    // The closed screen's result code and data are delivered to from as the result of intent,
    // which is how the starter receives the answer.
    shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    return screen
  }

  @Test
  fun theAccountEntrySignsUpThenShowsTheProfileWhichLogsOut() {
    val home = home()
    shadowOf(home).clickMenuItem(R.id.account)
    val signup = started(home, ConnectionActivity::class.java)
    assertTrue(signup.getBooleanExtra("FAST_CONNECT", false))
    answer(home, ConnectionActivity::class.java, signup) {
      // The form is the first child of the content view. Its first two children hold the email and
      // password fields, and the third submits them.
      val form = it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
      (form.getChildAt(0) as TextInputLayout).editText!!.setText("menu.reader@example.org")
      (form.getChildAt(1) as TextInputLayout).editText!!.setText("menu-password")
      form.getChildAt(2).performClick()
    }
    val session = PrismaConnectImpl.getInstance(app)
    // The login can finish after the screen has closed, so the session is polled rather than read
    // at once.
    waitFor("the session") { session.isLoggedIn }
    // The token is kept so the test can check later that the server dropped this very session.
    val token = session.authToken!!

    shadowOf(home).clickMenuItem(R.id.account)
    // Once signed in, the same menu entry opens a dialog instead of the sign-up screen. The
    // dialog's message is the account's email, and its positive button logs out.
    val profile = ShadowDialog.getLatestDialog() as AlertDialog
    assertEquals("menu.reader@example.org", profile.findViewById<TextView>(android.R.id.message)!!.text.toString())
    profile.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor("the logout") { !session.isLoggedIn }
    // Logout is checked on both sides: the device session must be logged out, and the server's
    // session map must no longer hold the saved token.
    waitFor("the service's logout") { !server.accounts.sessions.containsKey(token) }
  }

  /**
   * Opens the sign-up screen from the account entry and clicks the form button whose text is
   * button. With device true, it also completes the screen that the click starts for a result,
   * doing nothing on it. It then waits until the session is logged in and returns that session.
   */
  private fun signInWith(button: String, device: Boolean): PrismaConnectImpl {
    val home = home()
    shadowOf(home).clickMenuItem(R.id.account)
    answer(home, ConnectionActivity::class.java, started(home, ConnectionActivity::class.java)) { screen ->
      val form = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
      (0 until form.childCount).map { form.getChildAt(it) }.first { (it as? Button)?.text == button }.performClick()
      if (device) answer(screen, FacebookCodeTvActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent) {}
    }
    return PrismaConnectImpl.getInstance(app).also { session -> waitFor("the session") { session.isLoggedIn } }
  }

  @Test
  fun theAccountEntrySignsInWithFacebookThroughTheDeviceLogin() {
    // The session's loginType shows which provider the sign-in went through.
    assertEquals(LoginType.Facebook, signInWith("Facebook", true).loginType)
  }

  @Test
  fun theAccountEntrySignsInWithGoogle() {
    assertEquals(LoginType.Google, signInWith("Google", false).loginType)
  }

  @Test
  fun theSettingsEntryOpensTheSettingsScreen() {
    val home = home()
    shadowOf(home).clickMenuItem(R.id.settings)
    // The intent popped from home is used to build SettingsActivity, whose title must be the
    // settings title string.
    val settings = Robolectric.buildActivity(SettingsActivity::class.java, started(home, SettingsActivity::class.java)).setup().get()
    assertEquals(app.getString(R.string.settings_title), settings.title)
  }

  @Test
  fun contactUsListsTheSubjectsAndSendsTheForm() {
    val home = home()
    shadowOf(home).clickMenuItem(R.id.contact_us)
    val contact = Robolectric.buildActivity(ContactActivity::class.java, started(home, ContactActivity::class.java)).setup().get()
    val subjects = contact.findViewById<ListView>(R.id.list)
    waitFor("the subjects") { subjects.adapter?.count ?: 0 > 0 }
    // The item at position 1 is clicked; the server's record below shows it as the subject A
    // technical problem.
    subjects.performItemClick(null, 1, 1)
    // Forms the server received earlier are counted, so that index sent points at the form this
    // test sends.
    val sent = server.services.contactForms.size
    answer(contact, FormActivity::class.java, shadowOf(contact).nextStartedActivityForResult.intent) {
      it.findViewById<EditText>(R.id.author).setText("reader@mail.example")
      it.findViewById<EditText>(R.id.content).setText("Hello")
      shadowOf(it).clickMenuItem(R.id.action_send)
    }
    // After sending, a toast confirms the message and the contact screen finishes.
    assertEquals("Message envoy\u00e9", ShadowToast.getTextOfLatestToast())
    assertEquals("A technical problem", server.services.contactForms[sent].get("subject").asString)
    assertTrue(contact.isFinishing)
  }

  @Test
  fun theConsentIsAskedAtTheFirstStartAndTheSignUpOfferedAtTheNext() {
    // On a first start with no consent stored, home starts ConsentActivity, and accepting there
    // stores GRANTED in the default preferences.
    val first = home()
    answer(first, ConsentActivity::class.java, started(first, ConsentActivity::class.java)) {
      it.findViewById<Button>(R.id.consentAccept).performClick()
    }
    assertEquals(PermissionStatus.GRANTED, AdvertPreferences(PreferenceManager.getDefaultSharedPreferences(app)).currentConsent())

    // A second home, started with consent already granted, goes on to start the sign-up screen;
    // started times out if it never does.
    val next = home()
    started(next, ConnectionActivity::class.java)
  }

  @Test
  fun signedInWithTermsPendingTheNextStartAsksThemAndTheyAreValidated() {
    // Consent is stored as granted first, since the test above shows that home otherwise starts
    // the consent screen.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AdvertPreferences.KEY_CONSENT, PermissionStatus.GRANTED.name).commit()
    // Account u2 on the server gets cgu set to 2. The same JsonObject is kept so its cgu can be
    // read after the legal screen, when it must be 3.
    val terms = server.accounts.accounts.first { it.get("id").asString == "u2" }.getAsJsonObject("legal").apply { addProperty("cgu", 2) }
    val model = PMCViewModel(app)
    // Signing in through PMCViewModel before home starts means home opens with a live session and
    // starts LegalActivity.
    model.loginWithEmail("newterms@example.org", "terms-pass", SignupServiceDefaults.defaultSignupService)
    waitFor("the session") { model.authManager.isLoggedIn }

    val home = home()
    answer(home, LegalActivity::class.java, started(home, LegalActivity::class.java)) { screen ->
      val page = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
      // The page's second child is the control clicked to accept the terms.
      page.getChildAt(1).performClick()
    }
    assertEquals(3, terms.get("cgu").asInt)
  }

  companion object {
    /**
     * One server serves every test in the class; startServer starts it and points the app at it
     * before the first test.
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
