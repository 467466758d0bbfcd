/*
 * Drives a news article screen shown in a RecyclerView grid, using a NewsDetailAdapter, a grid
 * layout sized from resources and a DetailVideoPlayer shared with the adapter. Data arrives
 * through the show… callbacks: each stores a value on the adapter, then refreshes either one cell
 * with a payload or the whole list when the value changed. showSlideshow is the central step: it
 * sets up the Outbrain helper once, registers the video player with the hosting activity once, and
 * starts an analytics session. That session, trackingSession, is passed to every trackEvent call
 * and exposed through trackedScreen. Cell clicks become deep-link intents built by DeviceHelper,
 * and refreshTracking marks the page active so the screen view is sent once the article is known.
 */
package tv.zenbetix.people.ui.news.detail

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.batch.android.Batch
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsanex.gala.fr.R
import com.telsanex.youpub.ads.PrerollPlacement
import com.telsanex.youpub.tracking.mediametrie.EstatVideoTracker
import java.lang.ref.WeakReference
import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.pojo.Live
import tv.zenbetix.people.data.receiver.SharingReceiver
import tv.zenbetix.people.ui.base.adapter.OutbrainParcelable
import tv.zenbetix.people.ui.base.view.ScreenListViewHolder
import unnamed.article
import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.DeviceHelper
import unnamed.InvalidStateError
import unnamed.GridSpacingDecoration
import unnamed.LiveUtils
import unnamed.NewsDetailDataListener
import unnamed.NewsDetail
import unnamed.NewsDetailAdapter
import unnamed.NewsDetailView
import unnamed.NewsItem
import unnamed.NewsLoader
import unnamed.OutbrainAdapterHelper
import unnamed.OutbrainItem
import unnamed.People2
import unnamed.PeopleSearchView
import unnamed.Refreshable
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.ScreenLifecycle
import unnamed.TrackedScreen
import unnamed.Tracking
import unnamed.TrackingConfig
import unnamed.Video2
import unnamed.VideoPlayerHelper
import unnamed.VideoPlayerListener

/**
 * Create view holder for the news detail screen.
 *
 * @param view              Parent view
 * @param savedState        Saved state of the HolderBase
 * @param screenHost        Host of the screen
 * @param pathOrId          Path or ID of the screen article
 */
abstract class BaseNewsDetailScreenViewHolder(view: View, savedState: Bundle?, screenHost: ScreenHost,
                                              preferenceController: AppPreferences,
                                              advertProvider: AdvertProvider,
                                              remoteConfig: RemoteConfig,
                                              private val analyticsController: Tracking,
                                              trackingConfig: TrackingConfig,
                                              protected val sourceId: Long,
                                              open val pathOrId: String,
                                              protected val hasRelatedAds: Boolean,
                                              protected val peopleId: String?)
    : ScreenListViewHolder<PeopleSearchView>(view, savedState, screenHost), NewsDetailDataListener, ScreenLifecycle,
        NewsDetailView, Refreshable {

    /**
     * Assigned in init before the grid is configured, because the span size lookup built in
     * configureGrid reads view types from it.
     */
    protected val adapter: NewsDetailAdapter
    /**
     * Set inside the init chain before addItemDecoration runs, which reads it; configureGrid
     * reuses it after a configuration change.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    private val liveInfoView: TextView? = view.findViewById(R.id.liveInfoTV)
    protected val shareButton: FloatingActionButton? = view.findViewById(R.id.shareNewsButton)

    /**
     * Built on the first countdown shown in updateLive and reused for every later countdown; the
     * value style is set in the same step.
     */
    private var liveCountDownStyle: TextAppearanceSpan? = null
    private var liveCountDownValueStyle: TextAppearanceSpan? = null

    /**
     * Set once a video article has been seen, so showSlideshow registers the player with the
     * activity at most once per holder. It stays true even when the activity does not take
     * callbacks and nothing was registered.
     */
    private var autoPlayStarted = false

    /**
     * Null until showSlideshow or refreshTracking gets an article; each of those calls replaces it
     * with a new session.
     */
    private var trackingSession: NewsLoader? = null

    /**
     * The same instance is handed to the adapter and to the activity callbacks, so registration
     * and unregistration refer to the player the cells use.
     */
    private val videoPlayer = DetailVideoPlayer(screenHost.context, advertProvider, trackingConfig)


    init {

        val context = view.context

        // Init the adapter
        adapter = NewsDetailAdapter(context, screenHost.lifecycleOwner, recyclerView, advertProvider, videoPlayer,
                                    remoteConfig, preferenceController, this, this)

        // Init the recyclerview
        recyclerView.apply {

            // The span count is the people column count times the news detail column count. For
            // example, resource values 2 and 3 give 6 spans.
            layoutManager = GridLayoutManager(context,
                                              context.resources.getInteger(R.integer.num_people_columns) *
                                                       context.resources.getInteger(R.integer.num_news_detail_columns))
                    .also {
                        gridLayoutManager = it
                    }
                    .apply {
                        // Sets the span count again and installs the span size lookup, the same
                        // step onConfigurationChanged repeats.
                        configureGrid(context, this)
                    }
            addItemDecoration(GridSpacingDecoration(context, gridLayoutManager, R.dimen.news_list_border_spacing, R.dimen.news_list_inner_spacing))
            // The qualified name is needed because, inside apply, a bare adapter would be the
            // RecyclerView's own property.
            adapter = this@BaseNewsDetailScreenViewHolder.adapter
        }

        // Create the image request factory
        adapter.imageRequestFactory = Glide.with(activity)

        // Init views
        shareButton?.setOnClickListener {
            shareArticle()
        }

        // Restore state
        restoreState(savedState)
    }


    /**
     * The video's htmlUrl becomes the path the player's tracker reports, so it must be set before
     * createTracker runs.
     */
    override fun showPeopleInfo(video: Video2) {
        adapter.videoItem = video
        videoPlayer.trackingPath = video.htmlUrl
    }

    override fun showAuthor(author: Author) {
        // Only the article cell is refreshed, and only when the new author is not equal to the
        // stored one.
        if (author != adapter.author) {
            adapter.author = author
            adapter.notifyItemChanged(adapter.articleViewPosition)
        }
    }

    override fun showNewsDetail(people: People2) {

        val oldPerson = adapter.featuredPerson
        // A changed featured person can change the cell set, so the video state is refreshed and
        // the whole list is rebound.
        if (people != oldPerson) {
            adapter.featuredPerson = people
            adapter.onVideoChanged()
            adapter.notifyDataSetChanged()
        }
    }


    override fun restoreState(savedState: Bundle?) {
        // Restore state
        adapter.restoreState(savedState)
    }

    /**
     * A loading state shows the spinner and the loading text together; hiding clears the text
     * instead of leaving a stale message.
     */
    override fun setLoading(visible: Boolean) {
        if (visible) {
            progressBar.show()
        } else {
            progressBar.hide()
        }

        if (visible) {
            emptyText.setText(R.string.loading_news)
        } else {
            emptyText.text = null
        }
    }

    /**
     * Opens the people page from the person's apiId; onPeopleClicked delegates here.
     */
    override fun onItemLoaded(people: People2) {

        // Open the associated people
        DeviceHelper.startPeople(context, people.apiId)
    }

    /** A star of the article opens like one of its people cells. */
    override fun onPeopleClicked(people: People2) = onItemLoaded(people)

    /** The article's cells ask for no highlight: nothing to show. */
    override fun highlightView(view: View?, imageRes: Int) {}

    /**
     * Only records a tap event in the current session; no reload is started here.
     */
    override fun onRetry() {
        analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "tap",
                /*label*/ "watch-video-autoplay")
    }

    override fun showNewsItems(pictures: List<NewsItem>) {

        val oldNews = adapter.pendingNews
        // Uses equality, so an equal list with new content objects that compare equal does not
        // rebind.
        if (pictures != oldNews) {

            adapter.pendingNews = pictures

            adapter.onVideoChanged()
            adapter.notifyDataSetChanged()
        }
    }

    override fun getAnalyticsController(): Tracking = analyticsController

    /**
     * Records the tag link, then opens the tag screen through a deep link built from the app
     * scheme, the tag host string and the given path.
     */
    override fun showTitle(tagPath: String?) {

        analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "link",
                /*label*/ "tag-$tagPath")

        // Open the activity
        val context = context
        context.startActivity(Intent(Intent.ACTION_VIEW, DeviceHelper.buildPathUri(DeviceHelper.getAppScheme(context),
                                                                                   context.getString(R.string.host_tag),
                                                                                   tagPath).build()))
    }

    /**
     * Only the path of the given uri is kept; scheme and host are replaced by the app scheme and
     * the news-from-path host, so the link opens inside the app.
     */
    override fun openUri(uri: Uri?) {

        val context = context
        val uriPath = uri?.path
        val pathUri = DeviceHelper.buildPathUri(DeviceHelper.getAppScheme(context),
                                                context.getString(R.string.host_news_from_path), uriPath).build()

        context.startActivity(Intent(Intent.ACTION_VIEW, pathUri))
    }

    override fun showSlideshow(slideshowArticle: NewsDetail?) {

        // Check if we need to update the adapter
        if (slideshowArticle == null || slideshowArticle != adapter.currentFeed) {

            // The widget id is looked up only when ads are enabled, and the flag passed is true on
            // phones, false on tablets.
            val widgetUrl = if (adapter.provider.isAdsEnabled()) {
                adapter.provider.remoteConfig.outbrainWidgetId(!adapter.provider.isTablet)
            } else {
                null
            }
            // The Outbrain helper is created only when a widget id exists, no feed was set before,
            // and no helper exists yet. This makes it a one-time setup per holder.
            if (!TextUtils.isEmpty(widgetUrl) && adapter.currentFeed == null) {

                if (adapter.outbrainHelper == null) {
                    adapter.outbrainHelper = OutbrainAdapterHelper((slideshowArticle?.url), widgetUrl, adapter.recyclerView, adapter)
                    adapter.outbrainHelper!!.registerLayout(OutbrainItem.Type.GRID_TWO_ITEMS_IN_LINE, R.layout.outbrain_rec_inline)
                    adapter.outbrainHelper!!.registerLayout(OutbrainItem.Type.SINGLE_ITEM, R.layout.outbrain_rec_single)

                    // Tablets start autoplay as soon as the helper exists, without waiting for the
                    // page to be resumed.
                    if (adapter.isTablet) {
                        adapter.startAutoPlay()
                    }
                    // a start asked before the feed existed (the page resumed before its article came)
                    if (adapter.startRequested) adapter.startAutoPlay()
                }
            }

            // Stored after the Outbrain check, because that check reads the previous feed to see
            // whether this is the first one.
            adapter.currentFeed = slideshowArticle
            adapter.onVideoChanged()
            adapter.notifyDataSetChanged()
        }

        // If possible, register the video player for playback
        if (slideshowArticle != null && slideshowArticle.hasVideo && !autoPlayStarted) {
            autoPlayStarted = true
            val player: VideoPlayerHelper = videoPlayer
            // Registration depends on the host: with a fragment, the player uses the child
            // fragment manager and registers through the activity callbacks. Without a fragment,
            // the player only gets the activity's fragment manager and is not registered.
            if (screenHost.activity is VideoPlayerHelper.YoupubActivityCallbacks) {
                val fragment = screenHost.fragment
                if (fragment != null) {
                    val callbacks = screenHost.activity as VideoPlayerHelper.YoupubActivityCallbacks
                    val childFragmentManager = fragment.childFragmentManager
                    player.fragmentManagerRef = WeakReference(childFragmentManager)
                    // The callbacks object is the activity itself, so it must also be a
                    // FragmentActivity; otherwise InvalidStateError is thrown before registration.
                    if (callbacks !is FragmentActivity) {
                        throw InvalidStateError("You must pass activity which implement YoupubActivityCallbacks")
                    }
                    callbacks.registerVideoPlayer(player)
                } else {
                    val activity = screenHost.activity
                    player.fragmentManagerRef = WeakReference(activity.supportFragmentManager)
                }
            }
        }

        // If article is available, start tracking
        if (slideshowArticle != null) {
            // Every call with an article starts a new session, so later events are tied to the
            // most recent article shown.
            trackingSession = analyticsController.startTracking(screenHost.activity, "article", slideshowArticle.article)
        }

        // The screen view is sent only once per visible period, when it has not been tracked yet:
        // the page is visible from refreshTracking (its pager's page resumed, its sheet expanded).
        if (active && !attached) {
            attached = DeviceHelper.sendScreenView(this)
        }
    }

    /**
     * Stored on the adapter, which decides from it whether its video cell may play.
     */
    fun setCanPlay(canPlay: Boolean) {
        adapter.canPlay = canPlay
    }

    override fun showVideos(people: List<People2>) {
        adapter.peopleItems = people
        // The payload lets the article cell update only its associated people instead of rebinding
        // fully.
        adapter.notifyItemChanged(adapter.articleViewPosition, "ASSOCIATED_PEOPLES")
    }

    override fun showPeople(newsItems: List<NewsItem>) {

        val oldNews = adapter.newsItems
        val newNews = newsItems
        // Compares references, not contents: only a different list instance triggers a full
        // rebind.
        if (newNews !== oldNews) {

            adapter.newsItems = newNews

            adapter.onVideoChanged()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The star-slideshow link is recorded even when no person or path is available and nothing is
     * opened.
     */
    override fun onItemUpdated(people: People2?, picture: NewsItem?) {

        analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "link",
                /*label*/ "star-slideshow")

        if (people != null) {
            val peoplePath = people.path
            // The path is only checked for presence; the deep link itself is built from the
            // person's apiId.
            if (peoplePath != null) {

                // Open the activity
                val context = context
                val startImageId = picture?.apiId
                context.startActivity(Intent(Intent.ACTION_VIEW, DeviceHelper.buildPathUri(DeviceHelper.getAppScheme(context),
                                                                                           context.getString(R.string.host_people_slideshow),
                                                                                           people.apiId).apply {
                    // With a picture, the slideshow opens at that image via the start query
                    // parameter; otherwise no start parameter is added.
                    if (startImageId != null) {
                        appendQueryParameter("start", startImageId.toString())
                    }
                }.build()))
            }
        }
    }

    /**
     * Opens the video screen first, then records the tap in the current session.
     */
    override fun showLink(articleId: String?, video: Video2?) {
        DeviceHelper.startVideo(context, articleId, video?.provider, "news/video")

        analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "tap",
                /*label*/ "watch-video")
    }

    override fun showPage(tintColor: Int) {

        // Set the page tint
        val oldColor = adapter.tintColor
        // A null old color means no tint was set yet, so the first call always stores the tint and
        // rebinds every cell.
        if (oldColor == null || oldColor.toInt() != tintColor) {

            adapter.tintColor = tintColor
            adapter.notifyDataSetChanged()
        }

        // Tint the progress
        progressBar.indeterminateTintList = ColorStateList.valueOf(tintColor)
    }

    /**
     * Opens the slideshow at index 0 for the given article, then records the open.
     */
    override fun showShareText(articleId: String?) {

        // Show the activity
        DeviceHelper.startSlideshow(context, articleId, 0)

        // Tracking
        analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "tap",
                /*label*/ "open-slideshow")
    }

    /**
     * Clears the play permission and notifies only the video cell with a payload when it was set.
     * The advert flag is reset unconditionally.
     */
    open fun resetFeedState() {

        // Reset video play flag
        if (adapter.canPlayVideo) {
            adapter.canPlayVideo = false

            adapter.notifyItemChanged(adapter.videoPosition, "CAN_PLAY_VIDEO")
        }

        // Reset advert flag
        adapter.advertLoaded = false
    }

    /**
     * Unregisters under the same condition as registration in showSlideshow: the activity takes
     * callbacks and a fragment hosts the page.
     */
    override fun detachVideoPlayer() {
        super.detachVideoPlayer()

        // Unregister the video player from the activity
        val player: VideoPlayerHelper = videoPlayer
        if (screenHost.activity is VideoPlayerHelper.YoupubActivityCallbacks && screenHost.fragment != null) {
            val callbacks = screenHost.activity as VideoPlayerHelper.YoupubActivityCallbacks
            callbacks.unregisterVideoPlayer(player)
        }
    }

    override fun startActivityIntent(interactiveIntent: Intent?) {

        screenHost.activity.startActivity(interactiveIntent)
    }

    /**
     * Returns early, with nothing tracked or shared, when there is no data controller, no loaded
     * data or no article.
     */
    fun shareArticle() {

        val presenter = dataController
        if (presenter != null) {

            val newsDetail = presenter.getPeople() ?: return
            val slideshow = newsDetail.article ?: return

            // Tracking
            val analytics = analyticsController

            val session = trackingSession
            // The slideshow flag is tested before the video flag here, while the Batch events
            // below test video first. An article with both is therefore tracked as article-diapo
            // here and as video below.
            if (newsDetail.hasSlideshow) {
                analytics.trackEvent(session, "article", "share", "article-diapo")
            } else if (newsDetail.hasVideo) {
                analytics.trackEvent(session, "article", "share", "article-video")
            } else {
                analytics.trackEvent(session, "article", "share", "article-news")
            }

            // Tracking
            Batch.User.trackEvent("shared_article", newsDetail.title)
            if (newsDetail.hasVideo) {
                Batch.User.trackEvent("shared_article_type", "video")
            } else if (newsDetail.hasSlideshow) {
                Batch.User.trackEvent("shared_article_type", "diaporama")
            } else {
                Batch.User.trackEvent("shared_article_type", "article")
            }

            // Send the share intent
            val activity: Activity = screenHost.activity
            val articleTitle = newsDetail.title
            // When the share URL is empty, the text falls back to the title alone, so the shared
            // text is never blank when a title exists.
            val text = slideshow.getShareUrl("app_demo")
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, articleTitle)
                if (!TextUtils.isEmpty(text)) {
                    putExtra(Intent.EXTRA_TEXT, "$articleTitle $text")
                } else {
                    putExtra(Intent.EXTRA_TEXT, articleTitle)
                }
            }

            // Show the share panel
            // Use the sharing receiver on Lollipop MR1 and beyond
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The chooser reports the chosen target to SharingReceiver through this broadcast.
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across shares.
                val callback = PendingIntent.getBroadcast(activity, 0,
                        Intent(activity, SharingReceiver::class.java),
                        // mutable, so the chooser can add the chosen component (EXTRA_CHOSEN_COMPONENT)
                        PendingIntent.FLAG_MUTABLE or
                        PendingIntent.FLAG_UPDATE_CURRENT)

                val chooserTitle = activity.getString(R.string.share_with)
                activity.startActivity(Intent.createChooser(shareIntent, chooserTitle, callback.intentSender))
            } else {
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_with)))
            }
        }
    }

    /**
     * Marks the page active and starts autoplay even when no article is loaded yet. In that case,
     * showSlideshow later sends the screen view because attached is still unset.
     */
    open fun refreshTracking() {
        // The page is on screen until it pauses: a view not sent yet is sent once its article shows.
        active = true

        adapter.startAutoPlay()

        // Start a new tracking session
        val newsDetail = dataController?.getPeople() ?: return
        val slideshow = newsDetail.article ?: return

        // A new session replaces the previous one on each call, and the screen view result is kept
        // in attached, the flag showSlideshow checks.
        trackingSession = analyticsController.startTracking(screenHost.activity, "article", slideshow)
        attached = DeviceHelper.sendScreenView(this)
    }

    /** A pager starts the pages beside the one shown too: the article counts as shown from [refreshTracking]. */
    override fun onStart() {}

    /**
     * Outbrain items are turned into OutbrainParcelable objects only when at least one exists,
     * with the save time stored beside them under SMART_FEED_DATE.
     */
    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)

        // Save outbrain
        if (adapter.outbrainHelper != null && adapter.outbrainHelper!!.items.size > 0) {
            saveState.putParcelableArrayList("SMART_FEED", ArrayList(adapter.outbrainHelper!!.items
                    .map { it ->
                        OutbrainParcelable(it.recommendations,
                                it.singleRecommendation,
                                it.type,
                                it.widgetTitle,
                                it.widgetId,
                                it.widgetIndex,
                                it.abTestValue,
                                it.headerText,
                                it.displayType,
                                it.videoUrl,
                                it.isCustomUi,
                                it.isRtl,
                                it.requestId,
                                it.settings,
                                it.responseRequest.json.toString())
                    }))
            saveState.putLong("SMART_FEED_DATE", System.currentTimeMillis())
        }

    }

    /**
     * Only the path of the uri is used; a missing uri or path does nothing.
     */
    override fun openExternalUri(uri: Uri?) {
        val uriString = uri?.path
        if (uriString != null) {
            DeviceHelper.startNewsFromPath(this.context, uriString)
        }
    }

    /**
     * Read by the tracker through getTrackingSession and by trackedScreen, so both see the latest
     * session.
     */
    override fun getTrackingSession() = trackingSession

    /** The screen as its data controller and sign-up view track it: this tracker, this session. */
    val trackedScreen: TrackedScreen = object : TrackedScreen {
        override val analyticsController get() = this@BaseNewsDetailScreenViewHolder.analyticsController
        override val pageInfo get() = trackingSession
    }

    /**
     * Resource column counts can differ between configurations, so the span count and lookup are
     * rebuilt on the existing layout manager.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

        // Configure the grid
        configureGrid(context, gridLayoutManager)
    }

    fun configureGrid(context: Context, layoutManager: GridLayoutManager) {

        val peopleSpanCount = context.resources.getInteger(R.integer.num_people_columns)
        val spanCount = peopleSpanCount *
                context.resources.getInteger(R.integer.num_news_detail_columns)

        layoutManager.spanCount = spanCount
        // The full span count is passed as the lookup's otherSpanCount and the people count as
        // newsSpanCount. For example, with 2 people columns and 3 detail columns, news cells take
        // 2 of 6 spans (three per row) and all other cells take the full row.
        layoutManager.spanSizeLookup = NewsSpanSizeLookup(spanCount, peopleSpanCount, adapter)
    }

    override fun updateLive(liveInfo: Live) {

        // The live info is stored even when no live cell is shown, so later binds use the latest
        // value.
        adapter.liveEvent = liveInfo

        if (adapter.isLiveOnScreen) {
            adapter.notifyItemChanged(adapter.articleViewPosition, "UPDATE_LIVE")

            // The live header is the item at position 0. If the expected count is 1 and 0 is
            // shown, one item is inserted at 0; if the expected count is 0 and 1 is shown, that
            // item is removed. This branch is skipped when related ads are flagged.
            if (!adapter.hasRelatedAdsFlag) {
                val expectedItemCount = adapter.getLiveHeaderCount()
                val displayedItemCount = adapter.displayedLiveHeaderCount
                when {
                    expectedItemCount > displayedItemCount -> adapter.notifyItemInserted(0)
                    expectedItemCount < displayedItemCount -> adapter.notifyItemRangeRemoved(0, 1)
                }
                adapter.displayedLiveHeaderCount = expectedItemCount
            }
        }

        if (liveInfoView != null) {
            val currentArticle = adapter.currentFeed?.article

            // When the live is not related to the current article, the info view keeps whatever it
            // showed before.
            if (currentArticle != null && LiveUtils.isRelated(liveInfo, context, currentArticle)) {

                // A positive remaining time shows the countdown; zero or less hides the view.
                val liveDate = LiveUtils.remainingTime(liveInfo)
                // Display countdown
                if (liveDate > 0) {

                    if (liveCountDownStyle == null) {
                        liveCountDownStyle = TextAppearanceSpan(context, R.style.NewsDetailLiveCountDownTextAppearance)
                        liveCountDownValueStyle = TextAppearanceSpan(context, R.style.NewsDetailLiveCountDownValueTextAppearance)
                    }

                    // The two spans were created together above, so both are non-null here.
                    val text = LiveUtils.buildCountDown(liveInfo, context, SpannableStringBuilder(), liveCountDownStyle!!, liveCountDownValueStyle!!)
                    liveInfoView.text = text
                    DeviceHelper.show(liveInfoView)
                } else {
                    DeviceHelper.hide(liveInfoView)
                }
            }
        }
    }

    fun onTitleChanged(title: CharSequence?, subtitle: String?) {}

    override fun onNewsClick(position: Int, newsItem: NewsItem) {
        // Only news item cells react; clicks on any other view type are ignored.
        val viewType = adapter.getItemViewType(position)

        if (viewType == R.layout.cell_news_item) {
            analyticsController.trackEvent(trackingSession, /*category*/ "article", /*action*/ "link",
                    /*label*/ "related-articles")

            // Start the activity
            val context = context
            // The news index is counted from just after the associated articles header. For
            // example, a header found at index 4 and a click at position 7 give index 2.
            val newsPosition = position - adapter.viewTypes.indexOfValue(R.layout.cell_associated_articles_header) - 1
            // Generate URI
            val articlePath = dataController?.getPeople()?.path ?: ""
            val peopleId = peopleId

            val uri = DeviceHelper.buildPagingUri(context, "associated_news", newsPosition)
                    .appendQueryParameter("article", articlePath)
                    .build()
                    .let {
                        // The people parameter is added only when this holder was given a
                        // non-empty people id.
                        if (!TextUtils.isEmpty(peopleId)) {
                            it.buildUpon().appendQueryParameter("people", peopleId).build()
                        } else {
                            it
                        }
                    }
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Video player settings and tracking for the article's video. The preroll placement is created
     * once per player, and trackingPath is filled in by showPeopleInfo.
     */
    class DetailVideoPlayer(context: Context,
                            advertProvider: AdvertProvider,
                            private val trackingConfig: TrackingConfig)
        : VideoPlayerHelper() {

        private val prerollPlacement: PrerollPlacement? = advertProvider.createPrerollPlacement(context)
        var trackingPath: String? = null

        /**
         * Builds the player options bundle; the preroll config is added only when the advert
         * provider returned a placement.
         */
        override fun createPlayerConfig(supportFullscreen: Boolean) =
            Bundle(8).apply {

                putBoolean("extra_sync_is_header_integration", true)
                putBoolean("extra_disable_cast", true)

                putBoolean("extra_display_fullscreen_button", true)
                putString("extra_tracking_brightcove_destination", "bcsdk://${"dem".uppercase()}/com.example.demo/news/video")
                putBoolean("extra_play_pause_ad_when_scroll_change", false)
                putBoolean("extra_play_pause_video_when_scroll_change", true)

                putBoolean("extra_show_controls_when_completed", true)

                // Set preroll placement if any
                val fragmentPlacement = prerollPlacement
                if (fragmentPlacement != null) {
                    putParcelable("extra_ads_preroll_config", fragmentPlacement)
                }
            }

        override fun createTracker(socialText: String?): VideoPlayerListener {
            // A null tracking path is passed to the tracker as an empty string, with consent taken
            // from the tracking config.
            return EstatVideoTracker("ESTAT_SERIAL_PLACEHOLDER", trackingPath.orEmpty(), trackingConfig.estatConsent)
        }

    }


    /**
     * Gives news item cells newsSpanCount spans and every other view type otherSpanCount spans, as
     * read from the adapter's view type at each position.
     */
    class NewsSpanSizeLookup(
        private val otherSpanCount: Int, private val newsSpanCount: Int,
        protected val adapter: NewsDetailAdapter
    ) :
        GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return when (adapter.getItemViewType(position)) {

                R.layout.cell_news_item -> newsSpanCount

                else -> otherSpanCount
            }
        }
    }
}
