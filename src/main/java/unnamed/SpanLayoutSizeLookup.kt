/*
 * Reports a single-column layout: span count 1 and span size 1 unless those public fields are
 * reassigned, and each item spans 1 at index 0.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

 open class SpanLayoutSizeLookup (context: Context, layoutManager: LinearLayoutManager, spacing: Int, edgeSpacing: Int) : BaseSpanLookup(context, spacing, edgeSpacing, emptyArray(), -1) {
    var mSpanCount: Int = 0
    var mSpanSize: Int = 1

    /**
     * Replaces the 0 set just above, because property initializers and init run in declaration
     * order.
     */
    init {
        mSpanCount = 1
    }

    override fun getSpanCount(): Int {
        return mSpanCount
    }

    override fun getSpanSize(): Int {
        return mSpanSize
    }

    override fun getItemSpanSize(parent: RecyclerView, view: View, position: Int): Int {
        return 1
    }

    override fun getItemSpanIndex(parent: RecyclerView, view: View, position: Int): Int {
        return 0
    }
}
