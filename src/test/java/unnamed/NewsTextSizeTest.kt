/*
 * Robolectric tests of NewsTextSizeModifier on a Toolbar menu inflated from menu_change_text_size.
 * The increase and decrease actions must change AppPreferences.newsTextSizeOffset, kept between -5
 * and 5, and setMenuVisible must show or hide the buttons. Each test builds its own Toolbar and
 * modifier with modifier(), then fires menu actions with performIdentifierAction and reads the
 * preference or the item's visibility.
 */
package unnamed

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsanex.gala.fr.R
import dagger.Lazy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTextSizeTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val prefs = AppPreferences(activity, Lazy { activity.getSharedPreferences("t", Context.MODE_PRIVATE) }, 1)

    private fun modifier(): kotlin.Pair<Toolbar, NewsTextSizeModifier> {
        // The theme is set before the Toolbar is built, because a view reads its styling from the
        // context's theme when it is constructed.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val toolbar = Toolbar(activity)
        toolbar.inflateMenu(R.menu.menu_change_text_size)
        // The modifier is given the Toolbar's menu. The pair lets a test click items on the
        // Toolbar and call the modifier directly.
        return toolbar to NewsTextSizeModifier(ActivityScreenHost(activity), toolbar.menu, prefs,
            Tracking(FirebaseAnalytics.getInstance(activity)))
    }

    @Test
    fun theIncreaseButtonRaisesTheOffsetUpToFive() {
        val (toolbar, _) = modifier()
        // Seven presses are more than the range allows, so the assertion holds only if the offset
        // stops at 5.
        repeat(7) { toolbar.menu.performIdentifierAction(R.id.action_text_size_increase, 0) }
        assertEquals(5, prefs.newsTextSizeOffset)
    }

    @Test
    fun theDecreaseButtonStopsAtMinusFive() {
        val (toolbar, _) = modifier()
        // Seven decrease presses must likewise stop at -5 rather than going lower.
        repeat(7) { toolbar.menu.performIdentifierAction(R.id.action_text_size_decrease, 0) }
        assertEquals(-5, prefs.newsTextSizeOffset)
    }

    @Test
    fun theButtonsShowOnlyWhenAsked() {
        val (toolbar, modifier) = modifier()
        // Hiding the items and then showing them must be reflected on the same menu item.
        modifier.setMenuVisible(false)
        assertEquals(false, toolbar.menu.findItem(R.id.action_text_size_increase).isVisible)
        modifier.setMenuVisible(true)
        assertEquals(true, toolbar.menu.findItem(R.id.action_text_size_increase).isVisible)
    }
}
