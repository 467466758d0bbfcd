/*
 * Shows a person's news in a list, and the media type argument decides the screen tracker, notice
 * texts and what a click opens. newInstance stores the people id and media type as arguments.
 * createPresenter passes both to the controller, which drives the list back through setItems,
 * setLoadingState and setHasMore. The lifecycle overrides call BaseSwipeRecyclerFragment's
 * versions.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.telsanex.gala.fr.R

class PeopleNewsListFragment : BaseSwipeRecyclerFragment<PeopleNewsController>(), PeopleNewsView {

  private var peopleId: String? = null
  private var loader: NewsLoader? = null

  override fun getColumnCount(): Int =
    resources.getInteger(R.integer.people_news_list_column)

  // 1: videos, 2: slideshows, anything else: articles
  val mediaType: Int
    get() = requireArguments().getInt("PeopleNewsListFragment.media.type")

  /**
   * Reads the id from the arguments on first use and caches it; the !! throws if no id was stored.
   */
  private fun getPeopleId(): String {
    if (TextUtils.isEmpty(peopleId)) {
      peopleId = requireArguments().getString("PeopleNewsListFragment.people_id")
    }
    return peopleId!!
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super<BaseSwipeRecyclerFragment>.onActivityCreated(savedInstanceState)
    // Picks the tracker by media type and passes the same name for all three values. getLoader
    // returns null until this runs.
    loader = when (mediaType) {
      1 -> analyticsController.createScreenTracker(requireActivity(), "my-stars-portrait-news-video", "my-stars-portrait-news-video", "my-stars-portrait-news-video")
      2 -> analyticsController.createScreenTracker(requireActivity(), "my-stars-portrait-news-slideshow", "my-stars-portrait-news-slideshow", "my-stars-portrait-news-slideshow")
      else -> analyticsController.createScreenTracker(requireActivity(), "my-stars-portrait-news", "my-stars-portrait-news", "my-stars-portrait-news")
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    swipeRefreshLayout.isEnabled = false
    // Hides the info header in row 0 once, with a payload so only that row rebinds. The false
    // check skips this when the adapter is null or the header is already hidden.
    when (mediaType) {
      2 -> if (false == adapter?.videoInfoHidden) {
        adapter?.videoInfoHidden = true
        adapter?.notifyItemChanged(0, "HIDE_VIDEO_INFO")
      }
      1 -> if (false == adapter?.slideshowInfoHidden) {
        adapter?.slideshowInfoHidden = true
        adapter?.notifyItemChanged(0, "HIDE_SLIDESHOW_INFO")
      }
      else -> {
        // do nothing
      }
    }
  }

  override fun onVisibilityChanged(inProgress: Boolean, hasError: Boolean) {
    super.onVisibilityChanged(inProgress, hasError)
    // Loading wins over an error, and an error wins over the empty text, so inProgress true with
    // hasError true still shows the loading notice.
    when {
      inProgress -> setNoticeText(R.string.news_loading_in_progress)
      hasError -> {
        setNoticeText(when (mediaType) {
          1 -> R.string.news_loading_video_error
          2 -> R.string.news_loading_slideshow_error
          else -> R.string.news_loading_error
        })
      }
      else -> {
        setNoticeText(when (mediaType) {
          1 -> R.string.news_videos_empty
          2 -> R.string.news_slideshow_empty
          else -> R.string.news_loading_empty
        })
      }
    }
  }

  override fun onItemClick(position: Int, item: NewsItem) {
    when (mediaType) {
      1 -> {
        DeviceHelper.startVideo(requireContext(), item.apiId, null, "people/video")
      }
      2 -> {
        DeviceHelper.startSlideshow(requireContext(), item.apiId, 0)
      }
      else -> {
        val context = requireContext()
        // When the adapter maps positions, the clicked row is turned back into its index in the
        // unmapped list. The raw position is used if no mapper exists, so the paging URI carries
        // the original index.
        val gridPosition = if (adapter?.isPositionMapped == true) {
          adapter?.positionMapper?.originalPosition(position) ?: position
        } else {
          position
        }
        val uri = DeviceHelper.buildPagingUri(context, "people", gridPosition).appendQueryParameter("people", getPeopleId()).build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
      }
    }
  }

  override fun setItems(items: List<NewsItem>) {
    // Binds the adapter, then replaces its contents wholesale and redraws every row.
    bindAdapter(adapter)
    adapter?.let { adapter ->
      adapter.items.clear()
      adapter.items.addAll(items)
      adapter.notifyDataSetChanged()
    }
  }

  override fun createView(
      context: Context, column: Int, space: Int, widthPixel: Int): NewsAdapter {
    // The info video row is enabled only when a presenter exists and allows it; the slideshow row
    // is always off.
    return NewsAdapter(context, null, null,
        withInfoVideo = presenter?.isInfoVideoEnabled() ?: false,
        withInfoSlideshow = false)
  }

  override fun onCountChanged(count: Int) {
    // The tab's paging follows its controller's page state (setHasMore), not the count.
  }

  override fun createPresenter(): PeopleNewsController = requireContext().let {
    // Hands the controller the fragment as host and as view, plus the media type and people id.
    val builder = AppComponentProvider.get(it).peopleNewsBuilder()
    builder.setDataArgs(PeopleNewsArgs(FragmentScreenHost(this), this,
        mediaType, getPeopleId()))
    (builder.build() as PeopleNewsSubcomponent).getController()
  }

  // The fragment's lifecycle, not the view's default steps.
  override fun onStart() = super<BaseSwipeRecyclerFragment>.onStart()

  override fun onPause() = super<BaseSwipeRecyclerFragment>.onPause()

  override fun onStop() = super<BaseSwipeRecyclerFragment>.onStop()

  override fun loadMore(page: Int) = getDataController().loadPage(page)

  /**
   * Loading and error updates reuse the visibility notice logic.
   */
  override fun setLoadingState(loading: Boolean, error: Boolean) = onVisibilityChanged(loading, error)

  override fun setHasMore(hasMore: Boolean) = onFlagChanged(hasMore)

  fun onLinkClicked(url: String) {
  }

  override fun onFragmentShown() {
    wasShown = true
    DeviceHelper.dispatchPendingAction(this)
  }

  override fun onRetry() {
    // Nothing todo
  }

  override fun getLoader(): NewsLoader? {
    return loader
  }

  companion object {
    @JvmStatic
    fun newInstance(peopleId: String, mediaType: Int): Fragment {
      // Stores the two values that getPeopleId and mediaType read back.
      val bundle = Bundle(2).apply {
        putString("PeopleNewsListFragment.people_id", peopleId)
        putInt("PeopleNewsListFragment.media.type", mediaType)
      }
      return PeopleNewsListFragment().apply {
        arguments = bundle
      }
    }

  }
}
