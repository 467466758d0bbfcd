package unnamed

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage

/** What a [SessionCleaner] removes: [ALL] is the cookies and the web storage of the account pages. */
enum class CleanupMode { COOKIES, ALL }

/**
 * Removes what a signed-in session leaves in the web views once the account is gone.
 */
class SessionCleaner(private val context: Context, private val mode: CleanupMode) {
    fun clean() {
        CookieManager.getInstance().removeAllCookies(null)
        if (mode == CleanupMode.ALL) {
            WebStorage.getInstance().deleteAllData()
        }
    }
}
