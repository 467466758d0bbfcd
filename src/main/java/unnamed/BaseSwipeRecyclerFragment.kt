/*
 * Base list screen that lays news items out in a grid inside a swipe-to-refresh container and asks
 * for more pages as the user scrolls. bindViews finds the refresh layout before the parent binds
 * the rest of the view. setupRecyclerView then builds the adapter, the grid layout, the spacing
 * and the scroll listener. It keeps the adapter and the listener in fields so onFlagChanged can
 * update both later. onViewCreated wires the refresh gesture to this fragment.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.view.MultiSwipeRefreshLayout

abstract class BaseSwipeRecyclerFragment<DC : ComponentRoot> :
    RecyclerFragment<DC>() ,
    SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListener,
    LoadStateListener {

    lateinit var swipeRefreshLayout: MultiSwipeRefreshLayout
    var adapter: NewsAdapter? = null
    var scrollListener: LoadingState? = null

    override fun bindViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_list_layout)
        val context = view.context
        context.resources.getBoolean(R.bool.is_mobile)
        super.bindViews(view)
    }

    override fun setupRecyclerView(context: Context, recyclerView: RecyclerView) {
        val columnCount = getColumnCount()
        // The adapter gets the column count plus the ad interval and start offset from resources.
        // createView may return null, so the listener is set through a safe call.
        val adapter = createView(
            context,
            columnCount,
            context.resources.getInteger(R.integer.nb_advert_list_interval),
            context.resources.getInteger(R.integer.ads_start_offset)
        )
        this.adapter = adapter
        adapter?.listener = this

        val layoutManager = GridLayoutManager(activity, columnCount)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                recyclerView.context,
                layoutManager,
                R.dimen.news_list_border_spacing,
                R.dimen.news_list_inner_spacing
            )
        )
        recyclerView.layoutManager = layoutManager
        // The scroll listener is built from the grid manager, the value 4 and the column count.
        // Its onLoadMore hands the page number to this fragment's loadMore.
        val scrollListener = object : LoadingState(layoutManager, 4, columnCount) {
            override fun onLoadMore(page: Int) {
                this@BaseSwipeRecyclerFragment.loadMore(page)
            }
        }
        // For example, with 2 columns the manager prefetches (2 + 1) * 3 = 9 items on first
        // layout.
        layoutManager.initialPrefetchItemCount = (columnCount + 1) * 3
        layoutManager.spanSizeLookup = SpanSizeLookup(this, columnCount)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.adapter = adapter
        // Kept in the field so onFlagChanged can reach the listener.
        this.scrollListener = scrollListener
    }


    open fun getColumnCount() = resources.getInteger(R.integer.num_news_columns)

    open fun getSpanCount() = 1

    /**
     * Passes the flag to the adapter and to the scroll listener's adLoaded, and resets the
     * listener's loading to false. Both steps are skipped if setupRecyclerView has not run yet.
     */
    override fun onFlagChanged(flag: Boolean) {
        adapter?.setLoaded(flag)

        // The local copy means the null check and the apply both use one read of the field.
        val scrollListener = scrollListener
        scrollListener?.apply {
            this.adLoaded = flag
            this.loading = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pull gesture is tied to the list and to the empty-info view.
        swipeRefreshLayout.setSwipeableChildren(R.id.recyclerview, R.id.emptyInfo)
        swipeRefreshLayout.setColorSchemeResources(
            R.color.primary_color,
            R.color.dark_primary_color,
            R.color.accent_color
        )
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun getLayoutResId() = R.layout.fragment_swipe_recycler_list

    override fun onVisibilityChanged(visibility: Boolean,callFragmentVisibilityUpdate:Boolean) {
        super.onVisibilityChanged(visibility,callFragmentVisibilityUpdate)

        // Stops a running refresh indicator once the page is no longer visible.
        if (!visibility && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.setRefreshing(false)
        }
    }
}
