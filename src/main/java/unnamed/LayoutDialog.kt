/*
 * Base for dialogs whose content view is inflated from a layout when the object is built;
 * subclasses supply the AlertDialog, and show and isShowing use it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog

abstract class LayoutDialog(context: Context, layoutId: Int) {
    abstract fun getDialog(): AlertDialog

    val isShowing
        get() = getDialog().isShowing

    val contentView: View = LayoutInflater.from(context)
        .inflate(layoutId, null)

    open fun show() {
        getDialog().show()
    }
}
