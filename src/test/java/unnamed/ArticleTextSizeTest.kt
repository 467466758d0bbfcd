package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telsanex.gala.fr.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.slideshow.SlideShowActivity

/** The article's text size (J19), from the sheet under a slideshow's pictures: A+ grows the text up to the capped offset. */
@RunWith(RobolectricTestRunner::class)
class ArticleTextSizeTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theExpandedSheetsTextSizeButtonGrowsTheArticlesTextUpToFiveSteps() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://slideshow/1031"))
        val slideshow = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().get()
        waitFor { slideshow.findViewById<TextView>(R.id.newsLead)?.text?.startsWith("A fictional") == true }
        val bigger = slideshow.findViewById<Toolbar>(R.id.peekToolbar).menu.findItem(R.id.action_text_size_increase)
        assertEquals(false, bigger.isVisible)

        slideshow.findViewById<TextView>(R.id.showArticleButton).performClick()
        waitFor { bigger.isVisible }
        repeat(7) { slideshow.findViewById<Toolbar>(R.id.peekToolbar).findViewById<TextView>(R.id.action_text_size_increase).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        val lead = slideshow.findViewById<TextView>(R.id.newsLead)
        assertEquals(21f, lead.textSize / lead.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(21, slideshow.findViewById<WebView>(R.id.news_body).settings.defaultFontSize)
    }
}
