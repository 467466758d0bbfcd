package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Endless scrolling of a news grid: once the last visible item comes within [visibleThreshold]
 * rows of the end, and more can be loaded ([adLoaded]) while no page is on its way ([loading]),
 * the next page is asked for from the number of news the grid holds.
 */
abstract class LoadingState(
    private val layoutManager: GridLayoutManager,
    private val visibleThreshold: Int,
    private val columnCount: Int
) : RecyclerView.OnScrollListener() {

    /** Whether more items can be loaded (the list says so through its flag). */
    var adLoaded = false

    /** A page was asked for and has not come back yet. */
    var loading = false

    abstract fun onLoadMore(page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || loading || !adLoaded) return
        val itemCount = layoutManager.itemCount
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold * columnCount >= itemCount) {
            loading = true
            onLoadMore((recyclerView.adapter as? NewsAdapter)?.items?.size ?: itemCount)
        }
    }
}
