/*
 * Builds HrefClickableSpan with a LinkDispatcher lambda that records each URL it gets, taps the
 * span with a plain View, and expects the span's own link exactly once.
 */
package unnamed

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HrefClickableSpanTest {

    @Test
    fun aTapOnTheSpanOpensItsLink() {
        val opened = mutableListOf<String>()
        val dispatcher = LinkDispatcher { _, url -> opened.add(url) }
        HrefClickableSpan(dispatcher, "https://www.magazine.example/cgu").onClick(View(RuntimeEnvironment.getApplication()))
        assertEquals(listOf("https://www.magazine.example/cgu"), opened)
    }
}
