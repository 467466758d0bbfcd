package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * Keeps a branded carousel's dots on the centred card.
 */
class OutbrainScrollListener(
    private val helper: OutbrainHelper,
    private val holder: OutbrainBrandedViewHolder
) : DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {}

    override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
        holder.pageIndicator.setSelection(if (helper.isRtl) holder.pageIndicator.childCount - 1 - adapterPosition else adapterPosition)
    }

    override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: RecyclerView.ViewHolder?, newCurrent: RecyclerView.ViewHolder?) {}
}
