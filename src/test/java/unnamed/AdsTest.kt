/*
 * Checks the ad setup. setUp writes Google Mobile Ads metadata into the app's package info, clears
 * AdsManager's global provider map, and registers an interstitial config from AddapptrProvider
 * under "inter". One test puts the provider in AdsManager.adLifecycles and checks that onResume
 * creates AATKit's "app_inter" placement. The other two tests use HBProviderAmazon: an unfilled
 * bid yields null parameters, and configWinner is used only when "=" splits it into exactly two
 * parts.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.intentsoftware.addapptr.AATKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.adsmanager.dfp.header_bidding.amazon.HBProviderAmazon

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var provider: AddapptrProvider

    @Before
    fun setUp() {
        // What the manifest declares for the Google Mobile Ads SDK.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // Keeps any existing metadata bundle and adds the services version, read from the app's
        // own integer resource, plus an application id that the ads SDK looks up.
        info.metaData = (info.metaData ?: Bundle()).apply {
            putInt("com.google.android.gms.version", app.resources.getInteger(app.resources.getIdentifier("google_play_services_version", "integer", app.packageName)))
            putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713")
        }
        // adProviders is global, so it is cleared before each test to keep earlier entries out.
        AdsManager.adProviders.clear()
        provider = AddapptrProvider(app, "com.telsanex.gala.fr")
        provider.init(app, PermissionStatus.GRANTED, PermissionStatus.UNKNOWN)
        AdsManager.adProviders["inter"] = provider.createAdConfig(JSONObject().put("type", "interstitial").put("placement", "app_inter"))
    }

    // Activating the provider creates the placements of the configured AATKit ads.
    @Test
    fun resumeCreatesConfiguredPlacements() {
        AdsManager.adLifecycles[provider.title] = provider
        AdsManager.onResume()
        // getPlacementIdForName returns -1 when no placement has that name.
        assertNotEquals(-1, AATKit.getPlacementIdForName("app_inter"))
    }

    // An Amazon bid that does not fill gives no targeting, and the ad request goes on without it.
    @Test
    fun unfilledAmazonBidGivesNoTargeting() {
        val amazon = HBProviderAmazon(app, DfpAdConfig("/6499/example/banner", "banner", "banner"), JSONObject().put("appKey", "key").put("slotUUID", "slot"))
        // Unconfined runs the coroutine on this thread until its first suspension. Idling the main
        // looper then lets the posted work finish, so the bid is complete without blocking.
        val bid = GlobalScope.async(Dispatchers.Unconfined) { amazon.getHBParameters(null) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bid.isCompleted)
        // runBlocking only reads the result that has already finished.
        assertNull(runBlocking { bid.await() })
    }

    // The config winner goes into the targeting only in the "key=value" form.
    @Test
    fun configWinnerNeedsKeyEqualsValue() {
        fun targeting(winner: String) = HBProviderAmazon(app, DfpAdConfig("u", "banner", null), JSONObject().put("configWinner", winner))
            .obtainCustomTargetingMap(PublisherAdRequest.Builder())
        assertEquals(mapOf("hb" to "amazon"), targeting("hb=amazon"))
        // "a=b=c" splits into three parts, so nothing is added; "hb=amazon" gives the single entry
        // hb → amazon.
        assertEquals(emptyMap<String, String>(), targeting("a=b=c"))
    }
}
