/*
 * Gives the spacing logic it extends the span count, span sizes and span indices of the grid's own
 * GridLayoutManager, so spacing follows whatever span lookup that layout uses.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spaces a grid's items by the spans its layout manager gives them. */
class GridSpacingDecoration(
    context: Context,
    private val layoutManager: GridLayoutManager,
    @DimenRes borderSpacingRes: Int,
    @DimenRes innerSpacingRes: Int
) : BaseSpanLookup(context, borderSpacingRes, innerSpacingRes, emptyArray(), -1) {

    override fun getSpanCount(): Int = layoutManager.spanCount

    override fun getSpanSize(): Int = 1

    override fun getItemSpanSize(parent: RecyclerView, view: View, position: Int): Int =
        layoutManager.spanSizeLookup.getSpanSize(position)

    /**
     * The item's starting column, e.g. with 3 spans and every item 1 span wide, position 4 gets
     * index 1.
     */
    override fun getItemSpanIndex(parent: RecyclerView, view: View, position: Int): Int =
        layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)
}

/**
 * The same class under a second name.
 */
typealias GridSpacingItemDecoration = GridSpacingDecoration
