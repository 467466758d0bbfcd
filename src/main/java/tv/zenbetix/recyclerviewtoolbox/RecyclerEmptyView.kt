/*
 * Shows either the list or a separate empty view. Setting the empty view or the adapter recomputes
 * visibility, and an observer on the current adapter recomputes it whenever items change, are
 * inserted or are removed.
 */
package tv.zenbetix.recyclerviewtoolbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter is missing or has
 * no items, and follows the adapter's changes.
 */
class RecyclerEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaches from the old adapter first, so that adapter's later changes no longer toggle
        // this view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        // Without an empty view, the list stays visible even when it has no items.
        visibility = if (empty && emptyView != null) View.GONE else View.VISIBLE
    }
}
