/*
 * Routes window insets to a slideshow screen's toolbar and news sheet and pads the title's bottom
 * by the sheet's peek height plus the bottom system inset. It then consumes the system window
 * insets.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsanex.gala.fr.R

/**
 * Lays the slideshow screens (SlideShowActivity, PeopleDiapoActivity) out under the system bars:
 * the toolbar, the screen's news sheet, and the title kept above the collapsed sheet.
 */
class SlideShowInsetsListener(val activity: ScreenActivity, val toolbar: Toolbar): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        if (toolbar.fitsSystemWindows) {
            // The toolbar receives a new WindowInsetsCompat wrapper, and the sheet and title below
            // read the original insets.
            ViewCompat.dispatchApplyWindowInsets(toolbar, WindowInsetsCompat(insets))
        }
        if (view.findViewById<View>(R.id.newsDetailBottomSheet).fitsSystemWindows) {

            (activity.screen as? NewsScreen)?.newsBottomSheet()?.applyWindowInsets(insets)

            val slideshowTitle : TextView = view.findViewById(R.id.slideshow_title)
            // Builds a nested Pair ((left, top), right) so that only the bottom padding changes: a
            // 64px peek height and a 48px navigation bar give 112px.
            val slideshowPadding = slideshowTitle.paddingLeft to slideshowTitle.paddingTop to slideshowTitle.paddingRight
            val peekHeightPx = activity.resources.getDimensionPixelSize(R.dimen.slideshow_news_bottom_sheet_peek_height)

            slideshowTitle.setPadding(slideshowPadding.first.first
                ,slideshowPadding.first.second
                ,slideshowPadding.second
                ,peekHeightPx + insets.systemWindowInsetBottom)
        }

        // The returned insets have zero system window insets, so views further on see none.
        return insets.consumeSystemWindowInsets()
    }
}
