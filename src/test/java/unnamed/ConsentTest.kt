/*
 * Drives the consent flow under Robolectric and checks what it leaves behind. ConsentActivity is
 * opened either from an intent built by ConsentHelper or by the helper starting it from a host
 * activity. The test then clicks the accept or reject button and reads two things: what
 * AdvertPreferences finds in the default shared preferences, and the parcelable result the screen
 * set. requestConsentAtStart runs the suspending requestConsent inside runBlocking. When it
 * returns, the helper has either started the consent screen on the host or called the account
 * lambda, so callers can assert at once.
 */
package unnamed

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.adsmanager.cmp.ConsentHelper

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    // The consent given on the consent screen is stored for the ads setup and returned to the caller.
    @Test
    fun acceptedConsentIsStoredAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val intent = ConsentHelper.buildIntent(384, "consent.app.example", 9871, "pm", app, false, false, "geolocation", 0)
        // The intent goes straight into buildActivity, so the screen is created and resumed by
        // setup() without a host starting it, and its result is read from the screen's own shadow.
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()

        // The click must store the answer and set the result synchronously, because the assertions
        // follow without idling the main looper.
        activity.findViewById<Button>(R.id.consentAccept).performClick()

        // AdvertPreferences wraps the default shared preferences, the store the screen writes to;
        // after a single accept both currentConsent and storedConsent must read GRANTED.
        val stored = AdvertPreferences(PreferenceManager.getDefaultSharedPreferences(app))
        assertEquals(PermissionStatus.GRANTED, stored.currentConsent())
        assertEquals(PermissionStatus.GRANTED, stored.storedConsent())
        // The result travels as a parcelable extra keyed "ConsentHelper.Result"; accept yields
        // Result(true, true), while the reject in the last test yields Result(false, false).
        val result = shadowOf(activity).resultIntent.getParcelableExtra<ConsentHelper.Result>("ConsentHelper.Result")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(ConsentHelper.Result(true, true), result)
    }

    /**
     * Asks for consent at start from a bare FragmentActivity with request code 765 and reports
     * whether the account lambda ran; runBlocking waits for requestConsent, so the started
     * activity and the flag are settled on return.
     */
    private fun requestConsentAtStart(): kotlin.Pair<FragmentActivity, Boolean> {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var accountOpened = false
        runBlocking { ConsentHelper(384, "consent.app.example", 9871, "pm", false).requestConsent(home, 765) { accountOpened = true } }
        return home to accountOpened
    }

    // With no answer stored, the start opens the consent screen instead of the account prompt.
    @Test
    fun noStoredConsentOpensTheConsentScreen() {
        val (home, accountOpened) = requestConsentAtStart()
        // nextStartedActivityForResult pops the activity the helper started for a result, which
        // carries the request code checked next.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(ConsentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(765, started.requestCode)
        // The default of true means this passes only when the extra is present and set to false.
        assertFalse(started.intent.getBooleanExtra("CONSENT_SHOW_PM", true))
        assertFalse(accountOpened)
    }

    // An answer stored earlier is not asked again; the account prompt runs instead.
    @Test
    fun storedConsentIsNotAskedAgain() {
        val app = RuntimeEnvironment.getApplication()
        // DECLINED is written as the enum name under KEY_CONSENT, the form the helper must read as
        // a stored answer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AdvertPreferences.KEY_CONSENT, PermissionStatus.DECLINED.name).apply()
        val (home, accountOpened) = requestConsentAtStart()
        // A null next activity proves the consent screen was never started.
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(accountOpened)
    }

    // The privacy manager opens from the helper; a refusal is stored with its time and returned.
    @Test
    fun privacyManagerRefusalIsStoredAndReturned() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // start uses request code 11 and opens the screen in the form whose message is the
        // privacy-manager string checked below.
        ConsentHelper(384, "consent.app.example", 9871, "pm", false).start(home, 11)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(11, started.requestCode)
        // The screen is built from the intent the host recorded, as the system would deliver it.
        val screen = Robolectric.buildActivity(ConsentActivity::class.java, started.intent).setup().get()
        assertEquals(screen.getString(R.string.consent_privacy_manager), screen.findViewById<TextView>(R.id.consentMessage).text.toString())

        screen.findViewById<Button>(R.id.consentReject).performClick()

        val prefs = PreferenceManager.getDefaultSharedPreferences(screen)
        assertEquals(PermissionStatus.DECLINED, AdvertPreferences(prefs).currentConsent())
        // The timestamp is read with a default of 0, so any positive value shows the refusal wrote
        // its time.
        assertTrue(prefs.getLong("tv.zenbetix.adsmanager.cmp.pref_last_validated_consent_ts", 0) > 0)
        assertEquals(ConsentHelper.Result(false, false), shadowOf(screen).resultIntent.getParcelableExtra<ConsentHelper.Result>("ConsentHelper.Result"))
    }
}
