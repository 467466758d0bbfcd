/*
 * Shorthands that set a view's visibility.
 */
package unnamed

import android.view.View

/**
 * Unlike setInvisible, the view also gives up its layout space.
 */
fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}
