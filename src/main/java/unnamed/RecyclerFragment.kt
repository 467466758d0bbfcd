package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import tv.zenbetix.recyclerviewtoolbox.RecyclerEmptyView

/**
 * A list screen on a fragment: its recycler view, the notice shown while the list is empty and the
 * progress while it loads. The list's adapter comes from [createView]; the screen is tracked under
 * its [getLoader] once first shown.
 */
abstract class RecyclerFragment<DC : ComponentRoot> : ScreenFragment<DC>(), TrackedScreen {

    lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView
    lateinit var progress: ContentLoadingProgressBar

    /** Set once the fragment was first shown (resumed). */
    var wasShown = false

    val presenter: DC?
        get() = getDataController()

    override val analyticsController: Tracking
        get() = getComponent().tracking().get()

    override val pageInfo: NewsLoader?
        get() = getLoader()

    abstract fun getLoader(): NewsLoader?

    abstract fun createView(context: Context, columnCount: Int, adInterval: Int, adStartOffset: Int): NewsAdapter?

    abstract fun setupRecyclerView(context: Context, recyclerView: RecyclerView)

    abstract fun onRetry()

    open fun getLayoutResId(): Int = R.layout.fragment_swipe_recycler_list

    override fun getLayoutId(): Int = getLayoutResId()

    open fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerview)
        emptyTextView = view.findViewById(R.id.empty_text)
        progress = view.findViewById(R.id.progress)
        (recyclerView as? RecyclerEmptyView)?.setEmptyView(view.findViewById(R.id.emptyInfo))
        setupRecyclerView(view.context, recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    /** A pull to refresh asks again, as a retry. */
    fun onRefresh() = onRetry()

    open fun onFragmentShown() {
        wasShown = true
    }

    override fun onResume() {
        super.onResume()
        if (!wasShown) onFragmentShown()
    }

    /** Shows the progress while [loading]; the notice says what the list shows, or why not. */
    open fun onVisibilityChanged(loading: Boolean, error: Boolean) {
        if (loading) progress.show() else progress.hide()
    }

    fun setNoticeText(textRes: Int) {
        emptyTextView.setText(textRes)
    }

    /** Puts the adapter in the list if the list has none yet. */
    fun bindAdapter(adapter: NewsAdapter?) {
        if (recyclerView.adapter == null) recyclerView.adapter = adapter
    }
}
