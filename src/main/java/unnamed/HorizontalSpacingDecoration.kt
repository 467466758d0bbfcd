/*
 * Gives every RecyclerView item the same inset on all four sides, read once in pixels from a
 * dimension resource.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpacingDecoration(context: Context, @DimenRes dimenRes: Int) : RecyclerView.ItemDecoration() {

  private val spacing: Int = context.resources.getDimensionPixelSize(dimenRes)
  private val hasSpacing: Boolean = spacing > 0

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // A zero or negative size leaves outRect untouched.
    if (hasSpacing) {
      outRect.set(spacing, spacing, spacing, spacing)
    }
  }
}
