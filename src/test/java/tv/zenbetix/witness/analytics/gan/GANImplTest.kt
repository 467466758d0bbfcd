/*
 * Builds GANImpl on an application and reads its hits back from tracker.sentHits; each hit is a
 * map keyed by Google Analytics parameter names such as "&t". screenFrom wraps an activity
 * launched with an EXTRA_REFERRER Uri in a NewsLoader holding a screen name, title and path. The
 * first test checks that a screen view carries those names, custom dimension 3 and the utm
 * parameters of the referrer. The second test checks how the event value is parsed.
 * CustomDimensions.dimensions is global, so each test sets it before init.
 */
package tv.zenbetix.witness.analytics.gan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.SparseArray
import java.lang.ref.WeakReference
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.StubServer
import unnamed.CustomDimensions
import unnamed.NewsLoader

/** Google Analytics hits built by the provider, read back from the tracker's sent hits. */
@RunWith(RobolectricTestRunner::class)
class GANImplTest {

    private fun screenFrom(referrer: String): NewsLoader {
        val intent = Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer))
        val activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        return NewsLoader("news", "News", "/news", WeakReference(activity))
    }

    @Test
    fun screenViewCarriesNamesDimensionsAndCampaign() {
        // Index 3 of this array is sent under "&cd3".
        CustomDimensions.dimensions = SparseArray<String>().apply { put(3, "premium") }
        val gan = GANImpl(null).init(Robolectric.setupActivity(Activity::class.java).application) as GANImpl
        gan.trackScreen(screenFrom("app://open?utm_source=news&utm_medium=email&utm_campaign=spring"))

        val hit = gan.tracker!!.sentHits.last()
        // Values are joined in key order: type, screen name, title, path, dimension 3, then
        // medium, source and campaign name. So utm_medium=email lands in &cm and utm_source=news
        // in &cs.
        assertEquals("screenview news News /news premium email news spring",
            listOf("&t", "&cd", "&dt", "&dp", "&cd3", "&cm", "&cs", "&cn").joinToString(" ") { hit[it].toString() })
        // a campaign parameter the referrer does not carry is left out of the hit
        assertFalse(hit.containsKey("&cc"))
    }

    @Test
    fun eventValueIsNumericOrLeftOut() {
        CustomDimensions.dimensions = null
        val gan = GANImpl(null).init(Robolectric.setupActivity(Activity::class.java).application) as GANImpl
        // This referrer has no utm query, so neither event gets campaign fields.
        val screen = screenFrom("android-app://com.google.appcrawler")
        // The value "007" is sent as 7, and the empty label leaves &el out of the hit.
        gan.trackEvent(screen, "share", "article", "", "007")
        gan.trackEvent(screen, "share", "article", "label", "seven")

        // takeLast(2) returns the two events in the order they were sent.
        val (first, second) = gan.tracker!!.sentHits.takeLast(2)
        assertEquals("event share article 7", listOf("&t", "&ec", "&ea", "&ev").joinToString(" ") { first[it].toString() })
        assertFalse(first.containsKey("&el"))
        // "seven" is not a number, so the second event has no &ev at all.
        assertFalse(second.containsKey("&ev"))
    }

    /**
     * The StubServer runs for the whole class and is closed after the last test.
     */
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StubServer().start().pointApp() }

        @JvmStatic @AfterClass
        fun stopServer() = server.close()
    }
}
