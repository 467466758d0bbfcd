/*
 * Base RecyclerView adapter for a news detail screen. The row count and each row's view type come
 * from viewTypes, which maps positions to layout ids, and the article row is found by searching it
 * for cell_article_view. Fields such as videoItem, canPlayVideo, slideshowHidden, tintColor and
 * liveEvent reach the bound article holder through partial rebinds, whose string payloads
 * onBindViewHolder dispatches on. restoreState keeps saved smart feed rows; startAutoPlay hands
 * them over when it starts the feed, then turns on video playback and banner loading.
 */
package unnamed

import android.os.Bundle
import com.bumptech.glide.RequestManager
import tv.zenbetix.people.ui.base.adapter.OutbrainParcelable
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.request.RequestOptions
import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.network.pojo.Live

abstract class AbstractNewsAdapter(val context : Context,
                          val lifecycleOwner: LifecycleOwner,
                          val recyclerView: RecyclerView,
                          val provider: AdvertProvider,
                          val videoPlayerHelper: VideoPlayerHelper,
                          val remoteConfig: RemoteConfig,
                          val controller: AppPreferences,
                          val itemClickListener: NewsDetailView?,
                          val autoPlayListener: Refreshable,
                            options : RequestOptions?) : BaseRecyclerAdapter(),NewsItemClickListener {

    var tintColor: Int? = null
    var canPlay: Boolean = false
    var canPlayVideo: Boolean = false
    var slideshowHidden:Boolean = false
    var advertLoaded: Boolean = false
    var totalItemCount: Int = 0
    var newsItems: List<NewsItem>? = null
    var peopleItems: List<People2>? = null
    var featuredPerson: People2? = null
    var label: String? = null
    /**
     * The setter acts only when the current value is null or not equal to the new one. It stores
     * the value, calls onVideoChanged, then sends UPDATE_VIDEO to videoPosition. Setting an equal
     * video twice does nothing the second time. Setting null while the value is already null still
     * runs both steps. The payload takes effect only if the row at videoPosition is the article
     * cell.
     */
    var videoItem: Video2? = null
        set(value) {
            if (field==null || !field!!.equals(value)) {
                field = value
                onVideoChanged()
                notifyItemChanged(videoPosition, "UPDATE_VIDEO")
            }
        }

    /** Glide's requests for the screen's pictures, set by the screen that shows the adapter. */
    var imageRequestFactory: RequestManager? = null
    /** The slideshow preview is to be rebound, and the screen's tracking has resumed. */
    var refreshSlideshow = false
    var isTrackingResumed = false
    /** Rows above the article for a live event: none, the live info is bound in the article cell. */
    var displayedLiveHeaderCount = 0
    /**
     * Mirrors advertLoaded, which startAutoPlay sets to true.
     */
    val hasRelatedAdsFlag: Boolean get() = advertLoaded
    val isTablet: Boolean get() = provider.isTablet

    fun getLiveHeaderCount(): Int = 0

    /** Puts back the smart feed rows the screen saved ("SMART_FEED"); they are added when the feed starts. */
    fun restoreState(savedState: Bundle?) {
        // Returns early when savedState is null or has no list under the key. Each row is rebuilt
        // with a null layoutType defaulting to SINGLE_ITEM and null items defaulting to an empty
        // list. startAutoPlay delivers these rows only if the feed has not started yet.
        val saved = savedState?.getParcelableArrayList<OutbrainParcelable>("SMART_FEED") ?: return
        pendingFeedItems = saved.map {
            OutbrainItem(it.layoutType ?: OutbrainItem.Type.SINGLE_ITEM, it.widgetId, it.items ?: arrayListOf(), it.sourceItem,
                it.sourceName, it.url, it.title, it.description, it.imageUrl, it.displayUrl, it.shareUrl, it.sponsored,
                it.followable, it.metadata)
        }
    }

    var liveEvent : Live? = null

    val deepLinkPattern: String = TextUtils.concat(context.getString(R.string.scheme_app),
        "://",
        context.getString(R.string.host_news_paging),
        "/%s").toString()
    var currentFeed : NewsDetailWithTags?= null

    val inflater: LayoutInflater = LayoutInflater.from(context)
    val requestOptions: RequestOptions? = options
    /**
     * lock() makes Glide reject later changes to this shared instance, which is used for the
     * associated people pictures.
     */
    val placeholderRequest: RequestOptions = RequestOptions
        .placeholderOf(ThumbnailRequestBuilder(context, R.color.place_holder_background, R.drawable.ic_placeholder, true, 0.8f, 0.0f, null))
            .dontAnimate()
        .lock()

    /**
     * True only when neither is_phablet nor is_tablet is set. It is read once, at construction,
     * and it gates the UPDATE_LIVE payload.
     */
    val isSmartphone : Boolean = run {
        val resources = context.resources
        !resources.getBoolean(R.bool.is_phablet) && !resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * Return the zero based position of the video item
     **/
    abstract val videoPosition : Int
    abstract fun onVideoChanged()

    /**
     * Keys are expected to run from 0 to n-1. With keys 0, 1 and 3, the count is 3, position 2
     * falls back to super's view type, and key 3 is never asked for.
     */
    override fun getItemCount() : Int {
        return viewTypes.size()
    }

    override fun getItemViewType(position: Int): Int {
        val map = viewTypes
        var key: Int = position
        return if (map.indexOfKey(key) < 0) super.getItemViewType(
            position
        ) else map.get(key)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    var viewTypes : SparseIntArray = SparseIntArray()
    var pendingNews: List<NewsItem> = mutableListOf()

    /**
     * indexOfValue returns an index into the array, not a key, and -1 when there is no article
     * row. The index equals the position only while the keys run contiguously from 0.
     */
    val articleViewPosition: Int
        get() {
        val map = viewTypes
        val value: Int = R.layout.cell_article_view
        return map.indexOfValue(value)
    }

    /**
     * Returns false unless both currentFeed and liveEvent are set; otherwise LiveUtils.isRelated
     * decides from the live event and the feed's article.
     */
    val isLiveOnScreen: Boolean
        get() {
            val newsDetail = currentFeed
            val live = liveEvent
            if (newsDetail != null && live != null) {
                return LiveUtils.isRelated(live, context, newsDetail.article)
            }

            return false
        }

    /**
     * super performs the full bind, and payloads are handled only for the article cell.
     * RecyclerView can merge several partial updates into one list, so each key is checked on its
     * own, and several can apply in one call, in the order below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (holder.itemViewType == R.layout.cell_article_view) {
            val viewHolder = holder as ArticleDetailViewHolder
            if (!payloads.isEmpty()) {
                if (payloads.contains("ANIMATE_PEOPLE")) {
                    viewHolder.animateRotation()
                }

                if (payloads.contains("UPDATE_VIDEO")) {
                    DeviceHelper.updateVideoItem(viewHolder, context, videoItem)
                    viewHolder.refreshContent()
                }

                if (payloads.contains("ASSOCIATED_PEOPLES")){
                    viewHolder.bindAssociatedPeoples(peopleItems, placeholderRequest)
                }
                if (payloads.contains("UPDATE_COLOR")){
                    viewHolder.applyTintColor(tintColor)
                }
                if (payloads.contains("CAN_PLAY_VIDEO")) {
                    DeviceHelper.setAutoPlay(viewHolder,context, canPlayVideo)
                }
                if (payloads.contains("HIDE_SLIDESHOW")) {
                    if (viewHolder.slideshowHidden != slideshowHidden) {
                        viewHolder.slideshowHidden = slideshowHidden
                        viewHolder.refreshContent()
                    }
                }
                if (isSmartphone && payloads.contains("UPDATE_LIVE")) {
                    viewHolder.updateLiveInfo(liveEvent)
                }
                if (payloads.contains("LOAD_ADVERT")){
                    viewHolder.loadBanner()
                }
            }
        }

    }

    /**
     * Without a smart feed, only startRequested is recorded, and the video and banner steps still
     * run. With a feed, smartFeedStarted limits the start to one run: pending rows first, then the
     * scroll listener, then the first fetch. smartFeedStarted is set even when the view reference
     * was empty, so a later call does not try again.
     */
    open fun startAutoPlay() {
        val feed = smartFeed
        if (feed != null) {
            if (!smartFeedStarted) {
                val pending = pendingFeedItems
                if (pending != null) {
                    // deliver the items received before the feed was started
                    feed.addItems(pending, false)
                    pendingFeedItems = null
                }
                run {
                    val view = feed.recyclerViewRef.get()
                    if (view == null) {
                        Log.e("OBSmartFeed", "start() - recyclerView is null")
                    } else {
                        // The nullable cast throws ClassCastException if the view has a layout
                        // manager of another type.
                        val layoutManager = view.layoutManager as LinearLayoutManager?
                        val scrollListener = OutbrainAdapterHelper.FeedScrollListener(feed, layoutManager)
                        feed.scrollListener = scrollListener
                        view.addOnScrollListener(scrollListener)
                        feed.isStarted = true
                        feed.fetchMoreRecommendations()
                    }
                }
                smartFeedStarted = true
            }
            startRequested = false
        } else {
            // no feed yet: remember that a start was requested
            startRequested = true
        }

        // canPlayVideo only goes from false to true here, so CAN_PLAY_VIDEO is sent on the first
        // call only.
        if (!this.canPlayVideo) {
            this.canPlayVideo = true
            notifyItemChanged(this.videoPosition, "CAN_PLAY_VIDEO")
        }

        // LOAD_ADVERT is sent on every call, so each call asks the article cell to load its banner
        // again.
        this.advertLoaded = true
        notifyItemChanged(this.articleViewPosition, "LOAD_ADVERT")
    }

    override fun onNewsClick(position: Int, item: NewsItem) {
        this.itemClickListener?.onNewsClick(position, item)
    }

    /**
     * A default view holder for recycler view.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item view must itself be a TextView, or the cast in init throws ClassCastException.
         */
        val textView: TextView
        init {
            textView = itemView as TextView
        }
    }
}
