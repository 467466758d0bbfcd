package unnamed

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29: a link inside a star's biography opens the linked star's page in the app, a web link the browser. */
@RunWith(RobolectricTestRunner::class)
class StarBiographyLinksTest {

    private fun tapLink(url: String): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val text = TextView(activity)
        val spannable = SpannableString("Star")
        spannable.setSpan(URLSpan(url), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.text = spannable
        text.movementMethod = PeopleBiographyFragment.UrlLinkMovementMethod.instance
        activity.setContentView(text)
        text.measure(400, 100)
        text.layout(0, 0, 400, 100)
        val now = SystemClock.uptimeMillis()
        val up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0)
        PeopleBiographyFragment.UrlLinkMovementMethod.instance.onTouchEvent(text, text.text as android.text.Spannable, up)
        return activity
    }

    @Test
    fun aStarPathOpensTheStarPageFromItsPath() {
        val started = shadowOf(tapLink("/people/amaris-velloux")).nextStartedActivity
        assertEquals(Uri.parse("people://people_from_path/people/amaris-velloux"), started.data)
    }

    @Test
    fun aWebLinkOpensTheBrowser() {
        val started = shadowOf(tapLink("https://example.org/star")).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/star"), started.data)
    }
}
