package tv.zenbetix.people.ui.settings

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
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsanex.gala.fr.R
import com.squareup.sqldelight.db.SqlDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.ui.account.LoginViewScreenViewHolder
import tv.zenbetix.people.ui.account.LoginViewTest
import unnamed.AppComponent
import unnamed.AppPreferences
import unnamed.AppSchedulers
import unnamed.LoginViewArgs
import unnamed.LoginViewDataController
import unnamed.LoginViewSubcomponent
import unnamed.PeopleRepositoryImpl
import unnamed.PrismaConnectImpl
import unnamed.RemoteConfig
import unnamed.ScreenComponentBuilder
import unnamed.ScreenContext
import unnamed.SessionRepository
import unnamed.SettingsArgs
import unnamed.SettingsDataComponent
import unnamed.SettingsSubcomponent
import unnamed.StorageHolder
import unnamed.Tracking
import java.lang.reflect.Proxy
import javax.inject.Provider

/** The settings screen (J56–J63), opened by its deep link. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
  private val app get() = RuntimeEnvironment.getApplication() as PeopleApplication
  private lateinit var driver: SqlDriver

  private abstract class Builder : ScreenComponentBuilder {
    lateinit var args: ScreenContext
    override fun setArgs(args: ScreenContext): ScreenComponentBuilder = apply { this.args = args }
  }

  /** The app component's bindings the settings screen reaches, put together as DaggerAppComponent puts them. */
  @Before
  fun component() {
    PrismaConnectImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    driver = StorageHolder().openDriver(app, null)
    val people = PeopleRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
    val preferences = AppPreferences(app, dagger.Lazy { PreferenceManager.getDefaultSharedPreferences(app) }, 1)
    val session = SessionRepository(app)
    val tracking = Tracking(FirebaseAnalytics.getInstance(app))
    val settings = object : SettingsSubcomponent.Builder, Builder() {
      override fun build() = object : SettingsSubcomponent {
        override fun getScreen() = (args as SettingsArgs).let {
          SettingsScreenViewHolder(it.activityHost, object : SettingsDataComponent {}, tracking, session, it.view, it.savedState, it.screen)
        }
      }
    }
    val loginView = object : LoginViewSubcomponent.Builder, Builder() {
      override fun build() = object : LoginViewSubcomponent {
        override fun getDataFactory() = LoginViewTest.DataFactory(Provider { LoginViewDataController(app, session, people, AppSchedulers()) })
        override fun getScreen(): LoginViewScreenViewHolder = (args as LoginViewArgs).let {
          LoginViewScreenViewHolder(it.view, it.savedState, this, it.screen, it.router, RemoteConfig())
        }
      }
    }
    val component = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, method, _ ->
      when (method.name) {
        "appPreferences" -> dagger.Lazy { preferences }
        "settingsBuilder" -> settings
        "loginViewBuilder" -> loginView
        else -> throw UnsupportedOperationException(method.name)
      }
    }
    PeopleApplication::class.java.getDeclaredField("appComponent").apply { isAccessible = true }.set(app, component)
  }

  @After
  fun close() = driver.close()

  private val activity by lazy {
    Robolectric.buildActivity(SettingsActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://settings"))).setup().get()
  }
  private val fragment get() = activity.supportFragmentManager.fragments.single() as SettingsFragment

  private fun <T : Preference> pref(key: String): T = fragment.findPreference(key)!!

  @Test
  fun theDeepLinkOpensTheScreenWithTheStoredChoicesAndTheAccountSignedOut() {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_autoplay_video_enabled), true).commit()
    assertTrue(app.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("people://settings")), 0)
      .any { it.activityInfo.name == SettingsActivity::class.java.name })

    assertTrue(pref<CheckBoxPreference>(app.getString(R.string.pref_key_autoplay_video_enabled)).isChecked)
    assertTrue(pref<CheckBoxPreference>(app.getString(R.string.settings_key_auto_play_associated_video)).isChecked)
    assertFalse(pref<SwitchPreferenceCompat>(app.getString(R.string.pref_key_account_connection)).isChecked)
    assertEquals(app.getString(R.string.not_connected), pref<Preference>(app.getString(R.string.pref_key_account)).summary)
  }

  @Test
  fun turningPushOffStopsTheirDisplay() {
    pref<SwitchPreferenceCompat>("user.push_enable").callChangeListener(false)
    assertEquals(setOf(PushNotificationType.NONE), Batch.Push.getNotificationsType(app))
  }

  @Test
  fun theSupportIdIsCopied() {
    pref<Preference>("customer_id").performClick()
    val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    assertEquals(Batch.User.getInstallationID(), clipboard.primaryClip!!.getItemAt(0).text.toString())
  }

  @Test
  fun theConsentChoicesReopenOnThePrivacyManager() {
    pref<Preference>(app.getString(R.string.pref_key_user_consent)).performClick()
    val consent = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals(ConsentActivity::class.java.name, consent.component!!.className)
    assertTrue(consent.getBooleanExtra("CONSENT_SHOW_PM", false))
  }

  @Test
  fun theCharterOpensInABrowser() {
    val charter = "http://www.publisher.example/charte-pour-la-protection-des-donnees/"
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
  fun theAccountEntryOffersTheSignUpWhenSignedOut() {
    pref<Preference>(app.getString(R.string.pref_key_account)).performClick()
    val signup = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals("com.prismaconnect.android.ui.ConnectionActivity", signup.component!!.className)
    assertTrue(signup.getBooleanExtra("FAST_CONNECT", false))
  }
}
