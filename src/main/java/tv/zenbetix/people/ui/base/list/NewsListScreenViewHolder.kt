/*
 * Base for screens that show news as a paged grid in a RecyclerView inside a swipe-to-refresh
 * layout. The init block finds the refresh layout and registers this holder as its listener.
 * setupRecyclerView builds the adapter through createView, sets up the grid, its spacing and span
 * lookup, and installs a scroll listener that calls back into onLoadMore. setLoadingState and
 * onFlagChanged then update the progress bar, empty text, adapter and scroll listener as loading
 * changes. onFlagChanged and the span lookup use adsAdapter, so they do nothing useful until
 * setupRecyclerView has run.
 */
package tv.zenbetix.people.ui.base.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.base.view.ScreenListViewHolder
import tv.zenbetix.people.ui.view.MultiSwipeRefreshLayout
import unnamed.ComponentRoot
import unnamed.GridSpacingDecoration
import unnamed.LoadingState
import unnamed.NewsAdapter
import unnamed.NewsLoader
import unnamed.NewsLoaderProvider
import unnamed.ScreenHost
import unnamed.Tracking
import unnamed.ViewFactory

/**
 * Generic news list holder.
 *
 *
 * It handles the news adapter display, the recycler view and its layout manager, the scroll
 * listener and news loading handling.
 */
abstract class NewsListScreenViewHolder<T : ComponentRoot>(
    view: View,
    partitionId: Bundle?,
    screenHost: ScreenHost,
    private val analyticsController: Tracking
) : ScreenListViewHolder<T>(view, partitionId, screenHost), SwipeRefreshLayout.OnRefreshListener, ViewFactory, NewsLoaderProvider {

    /**
     * Read-only alias of adsAdapter for subclasses.
     */
    protected val adapter: NewsAdapter? get() = adsAdapter
    protected var adsAdapter: NewsAdapter? = null
    protected var gridScrollListener: LoadingState? = null
    protected val swipeRefreshLayout: MultiSwipeRefreshLayout

    override fun setLoadingState(loading: Boolean, emptyInfoLoading: Boolean) {

        // The error flag takes precedence. For example, loading=true with emptyInfoLoading=true
        // shows the progress bar with the error text, and loading=false alone shows the empty
        // text.
        if(loading) progressBar.show() else progressBar.hide()

        if(emptyInfoLoading) emptyText.setText(R.string.news_loading_error)
        else if (!loading) {
            emptyText.setText(R.string.news_loading_empty)
        }
        else if(loading) emptyText.setText(R.string.loading_in_progress)

        // The pull-to-refresh spinner is stopped only once loading has finished.
        if(!loading && swipeRefreshLayout.isRefreshing) swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * Open for subclasses, but setupRecyclerView takes its column count from resources, not from
     * this value.
     */
    open val baseColumnCount: Int
        get() = 1

    override val tracking: Tracking
        get() = analyticsController

    override fun getAnalyticsController(): Tracking = analyticsController

    /** The next page starts after the news the list holds. */
    override fun onLoadMore(page: Int) = onCountChanged(page)

    open fun setupRecyclerView(context: Context, recyclerView: RecyclerView) {
        // The column count is read through getContext(), while the advert values come from the
        // context passed in.
        val columnCount = getContext().resources.getInteger(R.integer.num_news_columns)
        val advertListInterval = context.resources.getInteger(R.integer.nb_advert_list_interval)
        val advertStartOffset = context.resources.getInteger(R.integer.ads_start_offset)
        val layoutManager: GridLayoutManager

        emptyText.setText(R.string.news_loading_empty)
        // createView may return null; the listener is set only on a non-null adapter.
        adsAdapter = createView(
            context,
            columnCount,
            advertListInterval,
            advertStartOffset
        ).also { it?.listener = this }
        layoutManager = GridLayoutManager(context, columnCount)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                recyclerView.context,
                layoutManager,
                R.dimen.news_list_border_spacing,
                R.dimen.news_list_inner_spacing
            )
        )
        recyclerView.layoutManager = layoutManager
        // The anonymous subclass sends paging to the holder's onLoadMore, so a subclass that
        // overrides it still receives pages.
        val gridScrollListener: LoadingState = object : LoadingState(layoutManager, 4, columnCount) {
            override fun onLoadMore(page: Int) {
                this@NewsListScreenViewHolder.onLoadMore(page)
            }
        }
        // With 2 columns this prefetches (2 + 1) * 3 = 9 items.
        layoutManager.initialPrefetchItemCount = (columnCount + 1) * 3
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Positions the adapter marks as full-span fill every column; all other positions, or
            // any position when there is no adapter, take one column.
            override fun getSpanSize(position: Int) = if (adsAdapter?.isFullSpan(position) == true) columnCount else 1
        }
        recyclerView.addOnScrollListener(gridScrollListener)
        // Kept so that onFlagChanged can later update the listener's flags.
        this.gridScrollListener = gridScrollListener
    }

    override fun onFlagChanged(loaded: Boolean) {
        adsAdapter?.setLoaded(loaded)
        // Before setupRecyclerView runs, only the adapter call applies, and it does nothing if the
        // adapter is null.
        if (gridScrollListener != null) {
            gridScrollListener!!.adLoaded = loaded
            gridScrollListener!!.loading = false
        }
    }



    /**
     * Null by default; subclasses may override it.
     */
    override val newsLoader: NewsLoader?
        get() = null

    init {
        // The layout must contain swipe_list_layout as a MultiSwipeRefreshLayout, otherwise this
        // cast throws.
        swipeRefreshLayout = view.findViewById(R.id.swipe_list_layout) as MultiSwipeRefreshLayout
        val context = view.context
        val isMobile = context.resources.getBoolean(R.bool.is_mobile)
        // Passes both the list and the empty-state view as swipeable children.
        swipeRefreshLayout.setSwipeableChildren(*arrayOf<View>(recyclerView, emptyInfoView))
        swipeRefreshLayout.setOnRefreshListener(this)
    }
}
