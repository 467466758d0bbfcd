package unnamed

import android.view.MenuItem

/**
 * A screen with a bottom navigation: it gives the tracker it is tracked under and shows the tab
 * of the item selected, by the user or by the program (a deep link).
 */
interface TrackedScreenOwner {
    fun getTrackedScreen(): NewsLoader?

    fun updateNavigation(item: MenuItem, fromUser: Boolean): Boolean
}
