/*
 * Plays the news video named by the last path segment of the launching URI and, once it ends,
 * offers related videos. buildScreenComponent builds the controller, or finishes the screen when
 * the URI has no segment; onPostCreate then asks the presenter for a player helper. The presenter
 * calls back with the video, the news data and the related list. While the screen is resumed, a
 * local broadcast receiver listens for player events; a completion hides the player, slides in the
 * related list and may start a ten-second countdown that opens the first related video, and back
 * press undoes this.
 */
package tv.zenbetix.people.ui.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.balysv.materialmenu.MaterialMenuDrawable
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R
import timber.log.Timber
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.Article2
import unnamed.AssociatedVideoAdapter
import unnamed.AssociatedVideoListener
import unnamed.DeviceHelper
import unnamed.GridSpacingDecoration
import unnamed.HorizontalSpacingDecoration
import unnamed.NewsLoader
import unnamed.ToolbarActivity
import unnamed.NewsDetail
import unnamed.VideoArgs
import unnamed.VideoController
import unnamed.VideoListener
import unnamed.VideoSubcomponent
import unnamed.VideoPlayerHelper
import unnamed.Video2
import unnamed.setGone
import unnamed.setVisible

class VideoPlayerActivity : ToolbarActivity<VideoController>(), VideoListener, AssociatedVideoListener {

    private lateinit var materialMenu: MaterialMenuDrawable
    private lateinit var associatedVideosRecycler: RecyclerView
    private lateinit var videoPlayerContainer: FrameLayout
    private lateinit var associatedArticlesContainer: LinearLayout
    private lateinit var rootView: ViewGroup

    /**
     * Built on first use, so the auto-play flag reflects the presenter's answer at that moment, or
     * true when no presenter exists yet. The 10000 ms matches AutoPlayTimer's duration. There is
     * no locking, so touch it only from the main thread.
     */
    private val associatedAdapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        val self = this
        val autoPlay = self.presenter?.isPlaybackAllowed() ?: true
        AssociatedVideoAdapter(this, autoPlay, Glide.with(this), 10000L, this)
    }

    private val associatedAdapter: AssociatedVideoAdapter
        get() = associatedAdapterLazy.value

    /**
     * Tracking data for this screen: it is replaced by onNewsLoaded or onNewsDetail, returned as
     * pageInfo and passed to every trackEvent call.
     */
    private var newsLoader: NewsLoader? = null
    private var videoController: VideoPlayerHelper? = null
    /**
     * Holds the result of DeviceHelper.dispatchPendingAction. It is set in onStart and cleared in
     * onStop, and the news callbacks retry the call while it is false.
     */
    private var isConnected: Boolean = false
    /**
     * The orientation last applied to the related list; refreshAssociatedLayout compares the
     * resource value against it to decide whether to rebuild.
     */
    private var isHorizontalList: Boolean = false
    private val playerEventReceiver = PlayerEventReceiver()
    /**
     * Created on the first completion event that allows playback, then reused and restarted for
     * later ones.
     */
    private var autoPlayTimer: AutoPlayTimer? = null

    override fun getLayoutResId() = R.layout.activity_video_player

    /**
     * With data ending in "/video/123", newsId is "123" and the controller is built for it. If
     * there is no data or no path segment, the screen finishes and null is returned.
     */
    override fun buildScreenComponent(): VideoController? {
        val intent = intent

        intent.data?.let {
            it.lastPathSegment?.let { newsId ->
                return (AppComponentProvider.get(this)
                    .videoBuilder()
                    .setDataArgs(VideoArgs(ActivityScreenHost(this), this, newsId))
                    .build() as VideoSubcomponent)
                    .getController()
            }
        }

        finish()

        return null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Runs after onCreate, so the view lookups are done. The player helper stays null when
        // there is no presenter, and the analytics path extra may be absent.
        videoController = presenter?.createPlayer(this, intent.getStringExtra("BRIGHTCOVE_ANALYTICS_PATH"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.tag("VideoPlayerActivity")
        rootView = findViewById(R.id.video_root_view)

        materialMenu = MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN).apply {
            iconState = MaterialMenuDrawable.IconState.X
        }
        associatedVideosRecycler = findViewById(R.id.associatedRV)
        videoPlayerContainer = findViewById(R.id.videoPlayerContainer)
        associatedArticlesContainer = findViewById(R.id.associatedArticlesContainer)
        // Installs the toolbar as the action bar (the getter does), which shows the video's title
        toolbar
        supportActionBar?.setHomeAsUpIndicator(materialMenu)
    }

    override fun onStart() {
        super.onStart()
        isConnected = DeviceHelper.dispatchPendingAction(this)
    }

    override fun onStop() {
        super.onStop()
        isConnected = false
    }

    /**
     * Rebuilds the related list only when the orientation resource differs from isHorizontalList,
     * or when no layout manager is set yet. For example, a false-to-true change on rotation swaps
     * the grid for a horizontal row. The adapter and manager are detached first and the adapter is
     * attached last, so it is never bound to a stale manager.
     */
    private fun refreshAssociatedLayout() {
        val isHorizontal = resources.getBoolean(R.bool.associated_videos_as_horizontal_list)

        if (isHorizontal != isHorizontalList || associatedVideosRecycler.layoutManager == null) {
            associatedVideosRecycler.layoutManager = null
            associatedVideosRecycler.adapter = null

            // This method adds exactly one decoration each time it rebuilds, so index 0 is the
            // previous one and removing it keeps spacing from stacking.
            if (associatedVideosRecycler.itemDecorationCount > 0) {
                val decoration = associatedVideosRecycler.getItemDecorationAt(0)
                associatedVideosRecycler.removeItemDecoration(decoration)
            }

            isHorizontalList = isHorizontal

            if (isHorizontalList) {
                associatedVideosRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                associatedVideosRecycler.addItemDecoration(HorizontalSpacingDecoration(this, R.dimen.inner_spacing_associated_videos))
            } else {
                // The column count comes from resources, and the grid decoration gets the same
                // manager that is installed below.
                val layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.nb_column_for_associated_videos))
                associatedVideosRecycler.addItemDecoration(
                    GridSpacingDecoration(
                        this, layoutManager, R.dimen.border_spacing_associated_videos, R.dimen.inner_spacing_associated_videos
                    )
                )
                associatedVideosRecycler.layoutManager = layoutManager
            }

            associatedVideosRecycler.adapter = associatedAdapter
            associatedVideosRecycler.invalidateItemDecorations()
        }
    }

    override fun onResume() {
        super.onResume()
        // Events are only received between onResume and onPause, so a completion sent while paused
        // is never seen here.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(playerEventReceiver, IntentFilter("action_video_player_event"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(playerEventReceiver)
        autoPlayTimer?.cancel()
    }

    override fun onDestroy() {
        // The player is released only when the activity is really going away, not when it is being
        // recreated for a configuration change.
        if (!isChangingConfigurations) videoController?.release()
        super.onDestroy()
    }

    /**
     * Replaces the tracking data and retries the pending dispatch if the earlier attempt returned
     * false.
     */
    override fun onNewsLoaded(news: Article2) {
        this.newsLoader = analyticsController.createNewsLoader(this, news)

        if (!isConnected) {
            isConnected = DeviceHelper.dispatchPendingAction(this)
        }
    }

    /** The stored news of the video: the screen is tracked under its title and path. */
    override fun onNewsDetail(detail: NewsDetail) {
        this.newsLoader = analyticsController.createScreenTracker(this, "video", detail.title.orEmpty(), detail.path.orEmpty())

        if (!isConnected) {
            isConnected = DeviceHelper.dispatchPendingAction(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Resets the player when the activity is launched again while it already exists.
        videoController?.reset()
    }

    /**
     * The title is cleared when video is null. The URL prefers htmlUrl over directUrl, and the
     * player is only set up for a non-null video.
     */
    override fun bindVideo(video: Video2?) {
        title = video?.title

        videoController?.let {
            it.videoUrl = video?.htmlUrl ?: video?.directUrl
            if (video != null) {
                it.setupPlayer(video.videoListID, videoPlayerContainer, true, true, true)
            }
        }
    }

    override val pageInfo: NewsLoader?
        get() = newsLoader

    override fun onAssociatedVideosLoaded(associatedVideos: MutableList<Video2>) {
        associatedAdapter.submitList(associatedVideos)
    }

    /**
     * The player helper handles back first. Otherwise, if the related panel is showing, it slides
     * away, the countdown stops and a hidden player fragment is re-enabled and shown. Only when
     * neither applies does default back behaviour run.
     */
    override fun onBackPressed() {
        var backHandled = videoController?.isBackHandled() ?: false

        if (!backHandled && associatedArticlesContainer.visibility != View.GONE) {
            TransitionManager.beginDelayedTransition(rootView, Slide(Gravity.BOTTOM))
            associatedArticlesContainer.setGone()
            autoPlayTimer?.cancel()

            // Comparing with false skips this block when there is no controller.
            if (videoController?.isPlayerShown() == false) {
                videoController?.playerFragment?.let { player ->
                    player.setPlayerEnabled(true)
                    player.setControlsEnabled(true)

                    videoController?.fragmentManagerRef?.get()?.run {
                        beginTransaction().show(player as Fragment).commit()
                    }
                }
            }

            backHandled = true
        }

        if (!backHandled) {
            super.onBackPressed()
        }
    }

    /**
     * The list is rebuilt only if it was already attached by a completion event, because before
     * that isHorizontalList has not been set from resources. The panel sits at the bottom for a
     * horizontal row and at the top for a grid.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (associatedVideosRecycler.adapter != null) {
            refreshAssociatedLayout()
        }

        (associatedArticlesContainer.layoutParams as CoordinatorLayout.LayoutParams).gravity =
            if (isHorizontalList) Gravity.BOTTOM else Gravity.TOP
    }

    /**
     * Logs either a tap or an auto-play event, then opens the chosen video with a matching source
     * path. This screen finishes even when newsId is null and nothing is started.
     */
    override fun playAssociatedVideo(video: Video2, isAutoPlay: Boolean) {
        if (!isAutoPlay) {
            analyticsController.trackEvent(newsLoader, "article-related", "tap", "video")
        } else {
            analyticsController.trackEvent(newsLoader, "article-related-autoplay", "tap", "video")
        }
        video.newsId?.let {
            if (isAutoPlay) {
                DeviceHelper.startVideo(this, it, video.provider, "video/related/auto")
            } else {
                DeviceHelper.startVideo(this, it, video.provider, "video/related")
            }
        }

        finish()
    }

    // Counts down before playing the first associated video, refreshing the adapter's counter every second.
    private class AutoPlayTimer(private val adapter: AssociatedVideoAdapter) :
        CountDownTimer(10000L, 500) {
        /**
         * Plays the first item as auto-play through the adapter's listener. The timer only starts
         * when the list has items, so index 0 exists.
         */
        override fun onFinish() {
            adapter.listener?.let {
                it.playAssociatedVideo(adapter.getItem(0), true)
            }
        }

        /**
         * Ticks arrive every 500 ms but the counter is in whole seconds. For example, 9800 gives 9
         * and a refresh, 9300 gives 9 and nothing, and 8800 gives 8 and a refresh. The payload
         * lets the adapter redraw only the counter.
         */
        override fun onTick(millisUntilFinished: Long) {
            val remainingSeconds = (millisUntilFinished / 1000).toInt()
            if (remainingSeconds != adapter.remainingSeconds) {
                adapter.remainingSeconds = remainingSeconds
                adapter.notifyItemChanged(0, "UPDATE_COUNTER")
            }
        }
    }

    /**
     * On completion with related items, it sets up the list if needed, stops and hides the player,
     * shows the action bar, slides in the panel, starts the countdown when playback is allowed and
     * logs the screen. With no related items, or on a player error, the screen finishes.
     */
    private inner class PlayerEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && "action_video_player_event" == intent.action) {
                val eventType = intent.getStringExtra("key_event_type")
                Timber.d("brightcove event: $eventType")
                if (eventType == "event_on_video_completed") {
                    if (associatedAdapter.itemCount > 0) {
                        if (associatedVideosRecycler.adapter == null) {
                            refreshAssociatedLayout()
                        }

                        if (videoController?.isPlayerShown() == true) {
                            videoController?.playerFragment?.let { player ->
                                player.setPlayerEnabled(false)
                                player.resetPlayback()
                                player.setAutoPlayEnabled(false)

                                videoController?.fragmentManagerRef?.get()?.run {
                                    beginTransaction().hide(player as Fragment).commit()
                                }
                            }
                        }

                        if (supportActionBar?.isShowing == false) {
                            supportActionBar?.show()
                        }

                        TransitionManager.beginDelayedTransition(rootView, Slide(Gravity.BOTTOM))
                        associatedArticlesContainer.setVisible()

                        val component = presenter

                        if (component != null && component.isPlaybackAllowed()) {
                            // Cancelling before start restarts the full ten seconds instead of
                            // starting a second timer.
                            if (autoPlayTimer == null) {
                                autoPlayTimer = AutoPlayTimer(associatedAdapter)
                            } else {
                                autoPlayTimer?.cancel()
                            }

                            autoPlayTimer?.start()
                        }

                        analyticsController.trackScreen(analyticsController.createEvent(this@VideoPlayerActivity, "list-related-video"))
                    } else {
                        finish()
                    }
                } else if (eventType == "event_on_video_error") {
                    finish()
                }
            }
        }
    }
}
