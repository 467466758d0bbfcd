/*
 * Shows people search results in a list, with a search field in the options menu. onCreate finds
 * the views, sets up the list's layout manager and creates the PeopleAdapter. The presenter, cast
 * to SearchHost, binds the search field and restores its query. showItems attaches the adapter on
 * its first call and replaces its rows, while setEmptyState and showProgress drive the empty
 * message and the analytics event. The tracker created in onCreate is shared with pageInfo and
 * trackerPage.
 */
package unnamed

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager

import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R

import tv.zenbetix.recyclerviewtoolbox.RecyclerEmptyView

class SearchPeopleActivity : BaseScreenFragment(), ContentListView, SearchPeopleView,
    PeopleSelectionListener, SearchStateListener {
    override fun getLayoutResId(): Int = R.layout.activity_search_people

    /**
     * Assigned in onCreate, so reading these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerview: RecyclerEmptyView
    lateinit var mEmptyText: TextView
    lateinit var progress: ContentLoadingProgressBar

    /**
     * Created in initRecyclerView but attached to the list only by the first showItems call.
     */
    var adapter: PeopleAdapter? = null

    fun getRecyclerView(): View? {
        return mRecyclerview
    }

    /**
     * Passes the flag to the adapter and records it as adLoaded in loadingState, clearing loading.
     * Either step is skipped when its target is null.
     */
    override fun setRefreshing(refreshing: Boolean) {
        adapter?.setRefreshing(refreshing)
        loadingState?.apply {
            adLoaded = refreshing
            loading = false
        }
    }

    /**
     * Only written through setRefreshing, and only while it is non-null.
     */
    var loadingState: LoadingState? = null

    /**
     * Only show picks the message. While loading the empty view reads no_result_yet, and
     * afterwards it reads no_result.
     */
    override fun showProgress(show: Boolean, animate: Boolean) {
        if (show) {
            progress.show()
            mEmptyText.setText(R.string.no_result_yet)
        } else {
            progress.hide()
            mEmptyText.setText(R.string.no_result)
        }
    }

    override fun setEmptyState(empty: Boolean) {
        val adapter = this.adapter

        // The outer test passes when there is no adapter or its flag differs. The inner test needs
        // both an adapter and a difference. Example: if emptyState is true and empty is false, the
        // flag becomes false, the list is redrawn and "add-star" is tracked. If the values match,
        // nothing happens. With no adapter, a non-empty call only tracks the event.
        if (adapter == null || adapter.emptyState != empty) {
            if (adapter != null && adapter.emptyState != empty) {
                adapter.emptyState = empty
                adapter.notifyDataSetChanged()
            }
            if (!empty) {
                analyticsController.trackEvent(tracker, "add-star", "write", "search")
            }
        }
    }

    override fun buildScreenComponent(): ComponentRoot {
        val builder = AppComponentProvider.get(this).searchPeopleBuilder()
        builder.setDataArgs(SearchPeopleArgs(ActivityScreenHost(this), this))
        // The cast throws ClassCastException if the builder yields another component type.
        return (builder.build() as SearchPeopleSubcomponent).getController()
    }

    override fun showItems(items: List<People2>?) {
        // Attaching here rather than in onCreate means the list has no adapter until results first
        // arrive.
        if (mRecyclerview.adapter == null) {
            mRecyclerview.adapter = adapter
        }
        adapter?.apply {
            this.items.clear()
            // A null list leaves the adapter empty.
            items?.also { this.items.addAll(it) }
            notifyDataSetChanged()
        }
    }

    override fun onPeopleSelected(people: People2, selected: Boolean, service: SignupService?) {
        // Tags the service copy so selections from this page carry the "PAGE-RECHERCHE" origin. A
        // null service stays null.
        screen.onPeopleSelected(people, selected, service?.copy(origin = "PAGE-RECHERCHE"))
    }

    override fun onPeopleClicked(people: People2) {
        DeviceHelper.startPeople(this, people.apiId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Created before the views, so pageInfo and trackerPage are non-null once onCreate has
        // run.
        tracker = analyticsController.createScreenTracker(this, "search-stars", "search-stars", "search-stars")

        mRecyclerview = findViewById(R.id.recyclerview)
        mEmptyText = findViewById(R.id.empty_text)
        progress = findViewById(R.id.progress)

        // Must run before showItems, or the adapter stays null and no rows appear.
        initRecyclerView(this, mRecyclerview)
        mRecyclerview.setEmptyView(findViewById(R.id.emptyInfo))
        mRecyclerview.setHasFixedSize(true)

        // Runs only on first creation, so a recreated screen keeps its restored search state.
        if (savedInstanceState == null) {
            (presenter as SearchHost?)?.updateSearchState(true, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.search, menu)
        val item = menu.findItem(R.id.search)
        val searchView = item.actionView as SearchView
        // Shown expanded rather than as an icon. The hint and the searchable info come from this
        // component.
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = getText(R.string.title_search_star)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager?

        searchView.setSearchableInfo(searchManager?.getSearchableInfo(componentName))

        (presenter as SearchHost?)?.bindSearchView(searchView)
        // Passing false restores the presenter's query without submitting it again.
        searchView.setQuery((presenter as SearchHost?)?.getSearchQuery(), false)
        searchView.requestFocus()

        return true
    }

    override fun onDestroy() {
        // Detaches the adapter before the base teardown runs.
        mRecyclerview.adapter = null
        super.onDestroy()
    }

    // The activity's lifecycle, not the view's default steps.
    public override fun onPause() = super<BaseScreenFragment>.onPause()

    public override fun onStop() = super<BaseScreenFragment>.onStop()

    override fun onStart() {
        super<BaseScreenFragment>.onStart()
        // Pending actions run only after the base onStart has finished.
        DeviceHelper.dispatchPendingAction(this)
    }

    /** The stars found, one row each: a tap opens the star, its button follows it. */
    fun initRecyclerView(context: Context, recyclerView: RecyclerEmptyView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // This holds the adapter but does not attach it to the list.
        adapter = PeopleAdapter(this, this)
    }

    override fun rootView(): View = findViewById(R.id.search_people_root)

    override fun setText(text: CharSequence) {
        // A later showProgress call overwrites this text.
        mEmptyText.text = text
    }

    /**
     * Same value as trackerPage. It is null until onCreate runs.
     */
    override val pageInfo: NewsLoader?
        get() = tracker

    var tracker: NewsLoader? = null

    val trackerPage: NewsLoader?
        get() = tracker
}
