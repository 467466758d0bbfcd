/*
 * Shows a paged news list for one hashtag taken from the fragment arguments. The presenter comes
 * from an injected subcomponent built with the tag, and presenter data replaces the adapter's
 * items. Loading-state changes drive the notice and the empty or error text. createView builds a
 * paging adapter with a deep link for the tag. onActivityCreated creates the screen tracker that
 * serves as the loader and refreshes only on a fresh creation. Item clicks open a paging URI with
 * the tag attached.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.telsanex.gala.fr.R

class HashTagFragment : BaseSwipeRecyclerFragment<TagListController>(), NewsOfTagListener {

    private val hashTag: String by lazy {
        // Missing arguments or a missing tag give an empty string, which is still passed to the
        // presenter builder and the tracker.
        arguments?.getString(ARGS_TAG) ?: ""
    }

    override fun onVisibilityChanged(visible: Boolean, error: Boolean) {
        super.onVisibilityChanged(visible, error)
        if (visible) {
            setNoticeText(R.string.news_loading_in_progress)
        } else {
            // When not loading, the error flag picks the message; only the empty branch forces the
            // presenter non-null, so a null presenter throws there.
            val text = if (error) {
                getString(R.string.news_loading_error_with_tag, presenter?.getTag())
            } else {
                getString(R.string.news_loading_empty_with_tag, presenter!!.getTag())
            }
            emptyTextView.text = text
        }
    }

    override fun onFragmentShown() {
        wasShown = true
        DeviceHelper.dispatchPendingAction(this)
    }

    override fun createPresenter(): TagListController {
        return requireContext().let { context ->
            val builder = AppComponentProvider.get(context).newsOfTagBuilder()
            builder.setDataArgs(NewsOfTagArgs(FragmentScreenHost(this), this, hashTag))
            (builder.build() as NewsOfTagSubcomponent).getController() as TagListController
        }
    }

    override fun showItems(data: List<NewsItem>) {
        bindAdapter(adapter)
        adapter?.apply {
            this.items.clear()
            this.items.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCountChanged(d: Int) {
        presenter?.updateCount(d)
    }

    /**
     * Maps loading to visibility: loading shows the progress notice, and the end of loading shows
     * the error or empty text.
     */
    override fun setLoadingState(loading: Boolean, error: Boolean) = onVisibilityChanged(loading, error)

    override fun loadMore(page: Int) {
        presenter?.onPageSelected(page)
    }

    override fun createView(context: Context, sh: Int, size: Int, bookFlag: Int): NewsAdapter {
        val deepLinkUrl = TextUtils.concat("${context.getString(R.string.scheme_app)}://",
                context.getString(R.string.host_tag), "/", arguments?.getString(ARGS_TAG)).toString()

        pagingAdapter = PagingNewsAdapter(
            PagingConfig(size, 1, bookFlag, true),
            this,
            NewsViewInflater(context),
            false,
            "autre",
            deepLinkUrl,
            "autre",
            arrayOf("autre")
        )

        return HashTagNewsAdapter(context, pagingAdapter as PagingNewsAdapter, null, presenter?.isCompactMode() ?: false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        paginator = analyticsController.createScreenTracker(requireActivity(), "hashtag", hashTag, "hashtag")

        // A restored instance skips the initial refresh.
        if (savedInstanceState == null) {
            presenter?.refresh()
        }
    }

    override fun onRetry() {
        presenter?.refresh()
    }

    fun onUrlClicked(url: String) {

    }

    override fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            activity?.title = title
        }
    }

    override fun onItemClick(deletedFlag: Int, news: NewsItem) {
        val context = context ?: return
        // The URI is built from the deleted flag, with the presenter's current tag added as the
        // tag query parameter.
        val uri = DeviceHelper.buildPagingUri(context, "tag_news", deletedFlag)
                .appendQueryParameter("tag", presenter?.getTag())
                .build()

        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun getLoader(): NewsLoader? {
        return paginator
    }

    @JvmField
    var pagingAdapter: PagingHandler? = null
    @JvmField
    var paginator: NewsLoader? = null

    companion object {
        private const val ARGS_TAG = "ARGS_TAG"
    }
}
