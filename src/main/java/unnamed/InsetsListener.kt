package unnamed

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsanex.gala.fr.R

/**
 * Keeps a full-screen activity's toolbar below the status bar: the toolbar gets the top system
 * inset as its top margin, and the insets go on to the views inside.
 */
class InsetsListener(private val activity: Activity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        activity.findViewById<View>(R.id.toolbar_actionbar)?.let { toolbar ->
            (toolbar.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.let {
                if (it.topMargin != insets.systemWindowInsetTop) {
                    it.topMargin = insets.systemWindowInsetTop
                    toolbar.layoutParams = it
                }
            }
        }
        return ViewCompat.onApplyWindowInsets(view, insets)
    }
}
