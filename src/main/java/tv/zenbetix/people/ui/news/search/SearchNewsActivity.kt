/*
 * Hosts the news search screen and routes search queries into it. The view holder is built from
 * the app component's search subcomponent. The toolbar is set up with Up navigation. Search
 * queries that arrive in the launch intent or in a later new intent are passed to
 * extractSearchQuery. That method writes the query into the holder's search view and starts a
 * view-model search only when the query differs from the current one. Back presses and state
 * restore go to the holder, which may be null.
 */
package tv.zenbetix.people.ui.news.search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import com.telsanex.gala.fr.R
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.BaseHolderActivity
import unnamed.DaggerAppComponent
import unnamed.DeviceHelper
import unnamed.ScreenContext
import unnamed.SearchNewsSubcomponent

class SearchNewsActivity : BaseHolderActivity<SearchNewsViewHolder>() {

    override fun getLayoutId() = R.layout.activity_search_news

    /** The app component's search builder takes its screen context as its args. */
    override fun createHolder(context: Context, savedInstanceState: Bundle?): SearchNewsViewHolder {
        // The cast to the concrete builder is what exposes the writable args field. The args must
        // be set before build is called.
        val builder = AppComponentProvider.get(this).searchNewsBuilder() as DaggerAppComponent.SearchNewsSubcomponentBuilder
        // The screen context bundles three things: the root container view, an activity-backed
        // screen host and the saved state. The subcomponent builds the screen from these.
        builder.args = ScreenContext(findViewById<View>(R.id.root_container), ActivityScreenHost(this), savedInstanceState)
        return (builder.build() as SearchNewsSubcomponent).getScreen() as SearchNewsViewHolder
    }


    override fun restoreState(savedInstanceState: Bundle?) {
        holder?.restoreState(savedInstanceState)
    }

    /**
     * When there is no holder, the back press is reported as not handled.
     */
    override fun handleBackPress(): Boolean = holder?.handleBackPress() ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_actionbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The launch intent's query is applied only on a fresh start. It is skipped when the
        // activity is recreated from saved state, so the same intent is not searched again.
        if (savedInstanceState == null) {
            val intent = intent
            if (DeviceHelper.hasSearchQuery(intent)) {
                extractSearchQuery(this.intent)
            }
        }
    }

    /**
     * A search started while this activity is already running arrives here rather than in
     * onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && DeviceHelper.hasSearchQuery(intent)) {
            extractSearchQuery(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                val upIntent = supportParentActivityIntent
                // No parent activity is declared, so the screen simply closes with its exit
                // transition.
                if (upIntent == null) {
                    finishAfterTransition()
                } else {
                    if (supportShouldUpRecreateTask(upIntent) || isTaskRoot) {
                        // Not part of this app's task or the task root: rebuild the back stack
                        // up to the parent activity.
                        TaskStackBuilder.create(this)
                                .addNextIntent(upIntent)
                                .startActivities()
                    } else {
                        // The parent already sits below in this task, so finishing returns to it.
                        finishAfterTransition()
                    }
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * For example, suppose an ACTION_SEARCH intent carries the query "mars" and the view model's
     * query is "venus". The search view then shows "mars" without submitting it, and
     * search("mars") runs. If the view model's query is already "mars", only the search view text
     * is set.
     */
    fun extractSearchQuery(intent: Intent) {
        val action = intent.action
        var query: String? = null
        if (action != null) {
            when (action) {
                // Any other action, or an intent without the SearchManager.QUERY extra, leaves
                // query null, so the method does nothing.
                Intent.ACTION_SEARCH, "com.google.android.gms.actions.SEARCH_ACTION" ->
                    if (intent.extras?.containsKey(SearchManager.QUERY) == true) {
                        query = intent.extras?.getString(SearchManager.QUERY)
                    }
            }
        }
        if (query != null) {
            val holder = holder as SearchNewsViewHolder?
            holder?.searchView?.setQuery(query, false)
            val controller = holder?.dataController as SearchNewsDataController?
            if (controller != null && query != controller.viewModel.query) {
                controller.viewModel.search(query)
            }
        }
    }
}
