package unnamed

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.Button
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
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

    // J68: the consent given on the consent screen is stored for the ads setup and returned to the caller.
    @Test
    fun acceptedConsentIsStoredAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val intent = ConsentHelper.buildIntent(384, "consent.app.example", 9871, "pm", app, false, false, "geolocation", 0)
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()

        activity.findViewById<Button>(R.id.consentAccept).performClick()

        val stored = AdvertPreferences(PreferenceManager.getDefaultSharedPreferences(app))
        assertEquals(PermissionStatus.GRANTED, stored.currentConsent())
        assertEquals(PermissionStatus.GRANTED, stored.storedConsent())
        val result = shadowOf(activity).resultIntent.getParcelableExtra<ConsentHelper.Result>("ConsentHelper.Result")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(ConsentHelper.Result(true, true), result)
    }
}
