package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that can end with the smart feed: the subclass's own rows come first
 * ([headerCount] of them), then the feed's header and one row a feed block, as [outbrainHelper]
 * holds them. Subclasses add their own rows to [getItemCount] and ask [getItemViewType] for the
 * positions that are not theirs.
 */
abstract class BaseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var outbrainHelper: OutbrainHelper? = null

    // the feed that fetches its blocks itself, once started; blocks restored before the start wait
    // in pendingFeedItems
    val smartFeed: OutbrainAdapterHelper? get() = outbrainHelper as? OutbrainAdapterHelper
    var smartFeedStarted = false
    var startRequested = false
    var pendingFeedItems: List<OutbrainItem>? = null

    // the feed's rows: its header and its blocks, none while it holds no block
    val feedRowCount: Int
        get() {
            val count = outbrainHelper?.count ?: 0
            return if (count > 0) count + 1 else 0
        }

    // the rows before the feed
    val headerCount: Int
        get() = itemCount - feedRowCount

    override fun getItemCount(): Int = feedRowCount

    override fun getItemViewType(position: Int): Int =
        outbrainHelper?.getItemViewType(position - headerCount) ?: 0
}
