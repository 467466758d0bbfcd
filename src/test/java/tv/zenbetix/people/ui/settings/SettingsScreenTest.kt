package tv.zenbetix.people.ui.settings

import com.google.android.material.textfield.TextInputLayout
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.batch.android.Batch
import com.batch.android.PushNotificationType
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.people.PeopleApplication
import unnamed.PrismaConnectImpl
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prismaconnect.android.ui.ConnectionActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.ShadowJobWork
import stub.StubServer
import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.data.network.pojo.Resource
import unnamed.DaggerAppComponent
import unnamed.AppComponentProvider
import unnamed.DeviceHelper
import unnamed.NewsItemCallbacks
import unnamed.PMCViewModel
import unnamed.SignupServiceDefaults
import unnamed.Video2
import java.lang.reflect.Proxy
import java.time.Duration

/** The settings screen, opened by its deep link under the app component, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
  /**
   * Read anew on each access and cast to PeopleApplication.
   */
  private val app get() = RuntimeEnvironment.getApplication() as PeopleApplication

  /**
   * The app component PeopleApplication builds gives the screen its parts. The session is a process
   * singleton, made with the Application: none is left for the next test's Application.
   */
  @After
  fun forgetSession() {
    // The receiver is null because the field is static.
    PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
  }

  /**
   * Built on first use, so anything a test stores before touching activity, fragment or pref is
   * what the screen reads.
   */
  private val activity by lazy {
    Robolectric.buildActivity(SettingsActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://settings"))).setup().get()
  }
  /**
   * single() throws unless the activity holds exactly one fragment.
   */
  private val fragment get() = activity.supportFragmentManager.fragments.single() as SettingsFragment

  /**
   * The cast to T is unchecked, and !! throws if no preference has that key.
   */
  private fun <T : Preference> pref(key: String): T = fragment.findPreference(key)!!

  @Test
  fun theDeepLinkOpensTheScreenWithTheStoredChoicesAndTheAccountSignedOut() {
    // commit writes synchronously, so the value is stored before the lazily built screen reads it.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_autoplay_video_enabled), true).commit()
    // The manifest has to route the deep link to SettingsActivity.
    assertTrue(app.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("people://settings")), 0)
      .any { it.activityInfo.name == SettingsActivity::class.java.name })

    assertTrue(pref<CheckBoxPreference>(app.getString(R.string.pref_key_autoplay_video_enabled)).isChecked)
    // Expected checked although this test writes nothing for it.
    assertTrue(pref<CheckBoxPreference>(app.getString(R.string.settings_key_auto_play_associated_video)).isChecked)
    assertFalse(pref<SwitchPreferenceCompat>(app.getString(R.string.pref_key_account_connection)).isChecked)
    assertEquals(app.getString(R.string.not_connected), pref<Preference>(app.getString(R.string.pref_key_account)).summary)
  }

  @Test
  fun turningPushOffStopsTheirDisplay() {
    // Calls the switch's change listener with false without a click; the effect is that Batch
    // shows no notification type but NONE.
    pref<SwitchPreferenceCompat>("user.push_enable").callChangeListener(false)
    assertEquals(setOf(PushNotificationType.NONE), Batch.Push.getNotificationsType(app))
  }

  @Test
  fun theSupportIdIsCopied() {
    pref<Preference>("customer_id").performClick()
    val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The copied text is Batch's installation id.
    assertEquals(Batch.User.getInstallationID(), clipboard.primaryClip!!.getItemAt(0).text.toString())
  }

  @Test
  fun theConsentChoicesReopenOnThePrivacyManager() {
    pref<Preference>(app.getString(R.string.pref_key_user_consent)).performClick()
    // The privacy manager is started for a result, with CONSENT_SHOW_PM set true.
    val consent = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals(ConsentActivity::class.java.name, consent.component!!.className)
    assertTrue(consent.getBooleanExtra("CONSENT_SHOW_PM", false))
  }

  @Test
  fun theCharterOpensInABrowser() {
    val charter = "http://www.publisher.example/charte-pour-la-protection-des-donnees/"
    // Registers an activity for the charter's view intent so the click resolves to a browser.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(charter)),
      ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
    pref<Preference>("chart").performClick()
    assertEquals(charter, shadowOf(activity).nextStartedActivity.dataString)
  }

  @Test
  fun theBetaOpensTheStoreSubscription() {
    pref<Preference>("beta_test").performClick()
    assertEquals(app.getString(R.string.store_beta_subscription_url), shadowOf(activity).nextStartedActivity.dataString)
  }

  @Test
  fun theAccountEntrySignsInAnExistingAccountAndTheSwitchLogsOut() {
    pref<Preference>(app.getString(R.string.pref_key_account)).performClick()
    // The account entry starts the connection screen for a result, with FAST_CONNECT set.
    val login = shadowOf(activity).nextStartedActivityForResult.intent
    assertTrue(login.getBooleanExtra("FAST_CONNECT", false))
    val screen = Robolectric.buildActivity(ConnectionActivity::class.java, login).setup().get()
    val form = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    // The button is found by its text among the form's direct children; shown looks for a message
    // the same way.
    val signIn = (0 until form.childCount).map { form.getChildAt(it) }.first { (it as? TextView)?.text == "Sign in" }
    fun shown(text: String) = (0 until form.childCount).any { (form.getChildAt(it) as? TextView)?.text?.toString() == text }
    screen.findViewById<EditText>(R.id.email).setText("reader@example.org")
    // a five-character password: the field says so and the account service is asked nothing
    screen.findViewById<EditText>(R.id.password).setText("short")
    // The number of account operations before the click; it is unchanged after 300 ms and an idle,
    // so the short password was refused before any request.
    val asked = server.accounts.operations.size
    signIn.performClick()
    assertEquals(app.getString(R.string.pmc_error_password_too_small), (form.getChildAt(1) as TextInputLayout).error.toString())
    Thread.sleep(300)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(asked, server.accounts.operations.size)
    // a wrong password: the service's message, still signed out
    screen.findViewById<EditText>(R.id.password).setText("wrong-pass")
    signIn.performClick()
    // The service's message for a wrong password appears, and the session is still signed out.
    waitFor { shown("Wrong email or password") }
    assertFalse(PrismaConnectImpl.getInstance(app).isLoggedIn)

    screen.findViewById<EditText>(R.id.password).setText("reader-pass")
    signIn.performClick()
    waitFor { screen.isFinishing }
    // Hands the connection screen's result code and intent back to settings, as the system would
    // on its return, so the account entry can update.
    shadowOf(activity).receiveResult(login, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    val account = pref<Preference>(app.getString(R.string.pref_key_account))
    waitFor { account.summary == "reader@example.org" }
    val connection = pref<SwitchPreferenceCompat>(app.getString(R.string.pref_key_account_connection))
    assertTrue(connection.isChecked)
    // Stores a followed star and a Batch tag, so the logout has data to clear.
    val people = (AppComponentProvider.get(app) as DaggerAppComponent).peopleRepositoryProvider.get()
    people.saveAllPeople(listOf(People(resource = Resource("p01"), fullname = "Ann")))
    people.setPeopleFlag("p01", true)
    Batch.User.editor().addTag("favorite_stars", "ann").save()

    // Clicking the checked switch logs out; the account summary returns to not connected.
    connection.performClick()
    waitFor { account.summary == app.getString(R.string.not_connected) }
    assertFalse(connection.isChecked)
    assertFalse(PrismaConnectImpl.getInstance(app).isLoggedIn)
    // The logout's jobs (reset_user_data) run as the job system runs them: no star is followed.
    ShadowJobWork.runPending()
    // The job removed the stored star, so the count is 0.
    assertEquals(0, people.getPeopleCount())
    // And the followed stars' Batch tag is cleared
    waitFor { Batch.User.getTags("favorite_stars").isEmpty() }
  }

  @Test
  fun openedSignedInTheScreenRefreshesTheProfileAndShowsTheAccount() {
    // Signs in through a separate view model before the screen is built, then changes the first
    // name on the server.
    val model = PMCViewModel(app)
    model.loginWithEmail("reader@example.org", "reader-pass", SignupServiceDefaults.defaultSignupService)
    waitFor { model.authManager.isLoggedIn }
    server.accounts.accounts.first { it.get("id").asString == "u1" }.addProperty("firstname", "Rowan")
    val account = pref<Preference>(app.getString(R.string.pref_key_account))
    // Both the summary and the new first name must arrive, which shows the screen refreshed the
    // profile when it opened.
    waitFor { account.summary == "reader@example.org" && model.authManager.userProfile?.firstName == "Rowan" }
    assertTrue(pref<SwitchPreferenceCompat>(app.getString(R.string.pref_key_account_connection)).isChecked)
  }

  @Test
  fun autoplayOfRelatedVideosTurnedOffIsReadByTheVideoScreens() {
    // Gives the active network 5000 kbps of downstream bandwidth before canAutoPlay is asked.
    val network = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(network).setNetworkCapabilities(network.activeNetwork,
      ShadowNetworkCapabilities.newInstance().also { shadowOf(it).setLinkDownstreamBandwidthKbps(5000) })
    val video = Video2(1, null, "A video", 60, null, null, null, null, "brightcove", null, null)
    // A proxy item that answers only the video and the preference controller; every other method
    // returns null.
    val item = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NewsItemCallbacks::class.java)) { _, method, _ ->
      when (method.name) {
        "getWebSchedule" -> video
        "getPreferenceController" -> AppComponentProvider.get(app).appPreferences().get()
        else -> null
      }
    } as NewsItemCallbacks
    assertTrue(DeviceHelper.canAutoPlay(item, activity))

    // The click turns related-video autoplay off, and canAutoPlay then answers false for the same
    // item.
    pref<CheckBoxPreference>(app.getString(R.string.settings_key_auto_play_associated_video)).performClick()
    assertFalse(DeviceHelper.canAutoPlay(item, activity))
  }

  /**
   * Fails with an IllegalStateException, timed out, after 10 s. Each round moves the main looper
   * on 100 ms, so delayed posts run as well as immediate ones.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out" }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(10)
    }
  }

  /**
   * One server is shared by every test in the class: it is started before the first test and
   * closed after the last.
   */
  companion object {
    private lateinit var server: StubServer

    @BeforeClass
    @JvmStatic
    fun startServer() {
      server = StubServer().start().pointApp()
    }

    @AfterClass
    @JvmStatic
    fun stopServer() = server.close()
  }
}
