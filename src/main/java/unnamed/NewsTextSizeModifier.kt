package unnamed

import android.view.Menu
import com.telsanex.gala.fr.R

/**
 * The article's text size buttons (menu_change_text_size): each tap moves the stored offset by
 * one, which the open article cells follow through their preference listener. The preferences
 * cap the offset at 5; it goes no lower than -5 here.
 */
class NewsTextSizeModifier(
    screenHost: ScreenHost,
    private val menu: Menu,
    private val preferences: AppPreferences,
    private val tracking: Tracking
) {
    init {
        menu.findItem(R.id.action_text_size_increase).setOnMenuItemClickListener { change(1, "increase") }
        menu.findItem(R.id.action_text_size_decrease).setOnMenuItemClickListener { change(-1, "decrease") }
    }

    fun setMenuVisible(visible: Boolean) {
        menu.setGroupVisible(0, visible)
    }

    private fun change(step: Int, label: String): Boolean {
        preferences.setNewsTextSizeOffset(maxOf(preferences.newsTextSizeOffset + step, -5))
        tracking.trackEvent(null, "article", "text-size", label)
        return true
    }
}
