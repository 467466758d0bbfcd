package unnamed

import android.graphics.Rect
import android.view.View
import android.view.WindowInsets

/**
 * Runs block each time the view receives window insets, with the padding it had at this call.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsets, Rect) -> Unit) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    setOnApplyWindowInsetsListener { view, insets ->
        block(view, insets, initialPadding)
        insets
    }
    requestApplyInsets()
}
