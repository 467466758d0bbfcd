package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.people.diapo.PeopleDiapoActivity

class SlideshowInsetsListener(
        val activity: PeopleDiapoActivity,
        val toolbar: Toolbar
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (toolbar.fitsSystemWindows) {
            // The toolbar gets a copy of the insets, so its handling does not alter the insets
            // used below.
            ViewCompat.dispatchApplyWindowInsets(toolbar, WindowInsetsCompat(insets))
        }

        with(view.findViewById<View>(R.id.newsDetailBottomSheet)) {
            if (fitsSystemWindows) {
                (activity.holder as NewsDetailScreenViewHolder?)?.bottomSheet?.applyWindowInsets(insets)

                view.findViewById<TextView>(R.id.slideshow_title).run {
                    // Bottom padding is the peek height plus the bottom inset, e.g. 56 + 48 = 104
                    // px, which keeps the title above the collapsed sheet and the system bar.
                    setPadding(paddingLeft, paddingTop, paddingRight, composeSlideshowTitlePadding(insets.systemWindowInsetBottom))
                }
            }
        }

        // The insets are consumed so that child views do not apply them a second time.
        return insets.consumeSystemWindowInsets()
    }

    private fun composeSlideshowTitlePadding(systemWindowInsetBottom: Int): Int {
        val bottomPadding = activity.resources.getDimensionPixelSize(R.dimen.slideshow_news_bottom_sheet_peek_height)
        return bottomPadding + systemWindowInsetBottom
    }
}
