/*
 * Sets up the shared view part of a news list screen. Its init finds the list, the empty text and
 * the progress bar in the given view, attaches the empty view and lays the list out as a grid with
 * spacing. Subclasses supply the data controller type D. Progress requests become show or hide
 * calls on the progress bar, and the tracking object passed in is handed back as the analytics
 * controller.
 */
package tv.zenbetix.people.ui.base.screen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.recyclerviewtoolbox.RecyclerEmptyView
import unnamed.BaseView
import unnamed.ComponentRoot
import unnamed.GridSpacingItemDecoration
import unnamed.ScreenHost
import unnamed.ScreenLifecycle
import unnamed.TextDisplay
import unnamed.Tracking

abstract class NewsListScreenHolder<D : ComponentRoot>(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    private val analyticsController: Tracking
) : ScreenViewHolder<D>(view, savedInstanceState, screenHost), ScreenLifecycle, BaseView, TextDisplay {

    val recyclerView: RecyclerEmptyView

    val emptyText: TextView

    val progressBar: ContentLoadingProgressBar

    override fun getAnalyticsController(): Tracking {
        return analyticsController
    }

    /**
     * The class inherits several supertypes that declare these lifecycle methods, so each override
     * names ScreenViewHolder to choose its implementation.
     */
    override fun onStart() {
        super<ScreenViewHolder>.onStart()
    }

    override fun onPause() {
        super<ScreenViewHolder>.onPause()
    }

    override fun onStop() {
        super<ScreenViewHolder>.onStop()
    }

    /**
     * Only visible decides the outcome here; the error flag shows or hides nothing.
     */
    override fun showProgress(visible: Boolean, error: Boolean) {
        if (visible) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
    }

    init {
        recyclerView = view.findViewById(R.id.recyclerview)
        emptyText = view.findViewById(R.id.empty_text)
        progressBar = view.findViewById(R.id.progress)
        recyclerView.setEmptyView(view.findViewById(R.id.emptyInfo))
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        val numColumns = context.resources.getInteger(R.integer.num_news_columns)
        // One layout manager is given to the spacing decoration and then set on the list, so both
        // use the same grid of numColumns columns.
        val layoutManager = GridLayoutManager(activity, numColumns)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                recyclerView.context,
                layoutManager,
                R.dimen.news_list_border_spacing,
                R.dimen.news_list_inner_spacing
            )
        )
        recyclerView.layoutManager = layoutManager
    }
}
