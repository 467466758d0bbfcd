package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.outbrain.OBSDK.Outbrain
import java.lang.ref.WeakReference
import javax.inject.Provider

/**
 * The smart feed of an article's list: it asks the Outbrain SDK for the page's blocks (the widget
 * [widgetId] for the article [url]), once started and then each time the list scrolls near its
 * end, and adds them after the adapter's own rows.
 */
class OutbrainAdapterHelper(
    val url: String?,
    val widgetId: String?,
    recyclerView: RecyclerView,
    private val adapter: BaseRecyclerAdapter
) : OutbrainHelper(Provider { recyclerView.context.applicationContext }, widgetId) {

    val recyclerViewRef = WeakReference(recyclerView)
    var scrollListener: RecyclerView.OnScrollListener? = null
    var isStarted = false
    var isLoading = false
    // an empty answer ends the feed: it has no more blocks for the page
    var isFinished = false

    // blocks received, or restored, are added after those held
    fun addItems(newItems: List<OutbrainItem>, fromFetch: Boolean) {
        if (fromFetch) isLoading = false
        if (newItems.isEmpty()) {
            if (fromFetch) isFinished = true
            return
        }
        val hadRows = adapter.feedRowCount > 0
        val start = adapter.itemCount
        items.addAll(newItems)
        if (hadRows) adapter.notifyItemRangeInserted(start, newItems.size)
        else adapter.notifyItemRangeInserted(start, newItems.size + 1)
    }

    fun fetchMoreRecommendations() {
        if (isLoading || isFinished || url.isNullOrEmpty() || widgetId.isNullOrEmpty()) return
        isLoading = true
        Outbrain.fetchRecommendations(url, widgetId, items.size) { addItems(it, true) }
    }

    /**
     * Fetches the next blocks when the last visible row comes within [THRESHOLD] rows of the end.
     */
    class FeedScrollListener(
        private val helper: OutbrainAdapterHelper,
        private val layoutManager: LinearLayoutManager?
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = layoutManager ?: return
            if (manager.findLastVisibleItemPosition() >= manager.itemCount - THRESHOLD) helper.fetchMoreRecommendations()
        }
    }

    companion object {
        const val THRESHOLD = 2
    }
}
