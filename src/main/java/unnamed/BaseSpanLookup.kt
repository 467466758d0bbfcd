package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a list laid out in spans: the border spacing along the list's edges, the
 * inner spacing between two items, so that every span keeps the same width. Items whose view type
 * is in [unspacedViewTypes] get no spacing. [orientation] is the list's (LinearLayoutManager's
 * VERTICAL or HORIZONTAL); -1 takes the layout manager's.
 */
abstract class BaseSpanLookup(
    context: Context,
    @DimenRes borderSpacingRes: Int,
    @DimenRes innerSpacingRes: Int,
    private val unspacedViewTypes: Array<Int>,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {

    private val border = context.resources.getDimensionPixelSize(borderSpacingRes)
    private val inner = context.resources.getDimensionPixelSize(innerSpacingRes)

    /** How many spans one line of the list has. */
    abstract fun getSpanCount(): Int

    /** The span size of an item that is no longer in the adapter (while it is removed). */
    abstract fun getSpanSize(): Int

    abstract fun getItemSpanSize(parent: RecyclerView, view: View, position: Int): Int

    abstract fun getItemSpanIndex(parent: RecyclerView, view: View, position: Int): Int

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && parent.adapter?.getItemViewType(position) in unspacedViewTypes) {
            outRect.setEmpty()
            return
        }
        val spanCount = getSpanCount().coerceAtLeast(1)
        val spanSize: Int
        val spanIndex: Int
        val first: Boolean
        val last: Boolean
        if (position == RecyclerView.NO_POSITION) {
            spanSize = getSpanSize()
            spanIndex = 0
            first = false
            last = false
        } else {
            spanSize = getItemSpanSize(parent, view, position)
            spanIndex = getItemSpanIndex(parent, view, position)
            first = lineOf(parent, position, spanCount) == 0
            last = lineOf(parent, state.itemCount - 1, spanCount) == lineOf(parent, position, spanCount)
        }
        // Each span takes the same share of the borders and inner spaces of its line.
        val share = (2f * border + (spanCount - 1) * inner) / spanCount
        val crossStart = border + spanIndex * (inner - share)
        val crossEnd = spanSize * share - crossStart
        val mainStart = if (first) border else inner
        val mainEnd = if (last) border else 0
        val layoutOrientation = if (orientation != -1) orientation
            else (parent.layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
        if (layoutOrientation == RecyclerView.HORIZONTAL) {
            outRect.set(mainStart, crossStart.toInt(), mainEnd, crossEnd.toInt())
        } else {
            outRect.set(crossStart.toInt(), mainStart, crossEnd.toInt(), mainEnd)
        }
    }

    private fun lineOf(parent: RecyclerView, position: Int, spanCount: Int): Int {
        val layoutManager = parent.layoutManager
        return if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup.getSpanGroupIndex(position, layoutManager.spanCount)
        } else {
            position / spanCount
        }
    }
}
