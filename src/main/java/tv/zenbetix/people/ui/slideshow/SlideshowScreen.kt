/*
 * Drives the slideshow UI: a ViewPager2 of slides fed by the presenter, a title and page counter,
 * and a news detail bottom sheet built from its own component. A page index restored from saved
 * state waits in pendingPageIndex until enough items arrive to jump to it, then becomes -1 so it
 * applies once. Each page selection updates title and counter and feeds the interstitial counter
 * and analytics. Tapping toggles the counter, title and sheet together. The hidden state and
 * current page are written to the bundle and read back in init or restoreState.
 */
package tv.zenbetix.people.ui.slideshow

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isInvisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.ui.news.detail.NewsBottomSheet
import unnamed.AdvertProvider
import unnamed.AppComponentProvider
import unnamed.Article2
import unnamed.ComponentRoot
import unnamed.DeviceHelper
import unnamed.EventListener
import unnamed.NewsDetailArgs
import unnamed.NewsDetailSubcomponent
import unnamed.NewsLoader
import unnamed.NewsScreen
import unnamed.ScreenController
import unnamed.ScreenHost
import unnamed.SlideshowComponent
import unnamed.SlideshowItem
import unnamed.NewsVideo
import unnamed.SlideshowAdapter
import unnamed.SlideshowPageTransformer
import unnamed.SlideshowPresenter
import unnamed.SlideshowView
import unnamed.Tracking
import unnamed.PageChangeListener
import unnamed.setInvisible
import unnamed.setVisible

class SlideshowScreen(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    advertProvider: AdvertProvider,
    articleId: String,
    uiComponent: SlideshowComponent,
    analyticsController: Tracking
) : ScreenViewHolder<SlideshowPresenter?>(view, savedInstanceState, screenHost), SlideshowView,
    EventListener, PageChangeListener, ScreenController, NewsScreen {

    private val slideshowPager: ViewPager2 = view.findViewById(R.id.slideshow_pager)
    private val progressIndicator: ContentLoadingProgressBar =
        view.findViewById(R.id.progress_operation_indicator)
    private val rootLayout: CoordinatorLayout = view.findViewById(R.id.root_container)
    private val pageCounter: TextView = view.findViewById(android.R.id.title)
    private val slideTitle: TextView = view.findViewById(R.id.slideshow_title)
    private val adapter: SlideshowAdapter
    private val controller: SlideshowPresenter?
    private var lastPosition: Int = -1
    private  var trackingSession: NewsLoader? = null
    private val pageListener = PageSelectionCallback()
    /**
     * 0 means select the first page once items arrive, a positive value is a page to jump to, and
     * -1 means already applied.
     */
    private var pendingPageIndex: Int
    /**
     * Set when built from saved state, so onNewsLoaded does not count page 0 again after
     * recreation.
     */
    private var wasRestored: Boolean = false
    private var news: Article2? = null
    private val newsBottomSheet: NewsBottomSheet
    private val advertProvider: AdvertProvider
    private val articleId: String
    private val uiComponent: SlideshowComponent
    private val analyticsController: Tracking

    init {
        this.advertProvider = advertProvider
        this.articleId = articleId
        this.uiComponent = uiComponent
        this.analyticsController = analyticsController
        adapter = SlideshowAdapter(this.context, this, this)
        controller = createDataController()
        val imageTransformer = SlideshowPageTransformer(R.id.slideshow_image)
        // The scale is applied to the view with id slideshow_image inside each page.
        imageTransformer.scale = 0.7f
        wasRestored = savedInstanceState != null
        slideshowPager.setPageTransformer(imageTransformer)
        slideshowPager.registerOnPageChangeCallback(pageListener)
        // Keeps two pages on each side of the current one attached.
        slideshowPager.offscreenPageLimit = 2
        slideshowPager.adapter = adapter
        val newsDetailComp = AppComponentProvider.get(context)
            .newsDetailBuilder()
            .setArgs(
                NewsDetailArgs(
                    view.findViewById(R.id.newsDetailBottomSheet),
                    screenHost,
                    savedInstanceState,
                    Menu.SLIDESHOW.id,
                    articleId,
                    false,
                    null,
                    true,
                    this
                )
            ).build() as NewsDetailSubcomponent
        newsBottomSheet = newsDetailComp.getBottomSheet()
        if (savedInstanceState != null) {
            pendingPageIndex = savedInstanceState.getInt("slideshow.pageindex", 0)
            val infoHidden = savedInstanceState.getBoolean("slideshow.info_hidden")
            // Visibility starts shown, so one toggle here restores the hidden state.
            if (infoHidden) {
                toggleInfoVisibility()
            }
        } else {
            pendingPageIndex = 0
        }
    }

    /**
     * With pendingPageIndex 3 and 5 items, it jumps to page 3 and clears the index. With only 3
     * items the index stays 3 until a later list is long enough. With 0, the selection handler
     * runs directly so title, counter and tracking cover the first page.
     */
    override fun showItems(mediaImages: List<SlideshowItem>) {
        adapter.submitList(mediaImages)
        if (pendingPageIndex > 0 && mediaImages.size > pendingPageIndex) {
            showPage(pendingPageIndex)
            pendingPageIndex = -1
            // The sheet is locked collapsed whichever branch runs.
            newsBottomSheet.lockSheetCollapsed()
            return
        } else if (pendingPageIndex == 0) {
            pageListener.onPageSelected(0)
            pendingPageIndex = -1
        }
        newsBottomSheet.lockSheetCollapsed()
    }

    override fun showPage(index: Int) {
        // Index 0 and negative values leave the pager unchanged; valid jumps are immediate, with
        // no smooth scroll.
        if (index > 0) {
            slideshowPager.setCurrentItem(index, false)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        newsBottomSheet.restoreState(savedInstanceState)
        // Overwrites whatever index init read, and falls back to 0 when there is no bundle.
        pendingPageIndex = savedInstanceState?.getInt("slideshow.pageindex", 0) ?: 0
        val infoHidden = savedInstanceState?.getBoolean("slideshow.info_hidden") ?: false
        if (infoHidden) {
            toggleInfoVisibility()
        }
    }

    override fun getComponentRoot(): ComponentRoot? {
        return controller
    }

    override fun setLoading(loading: Boolean, canStartFromBeginning: Boolean) {
        if (loading) {
            progressIndicator.show()
        } else {
            progressIndicator.hide()
        }
    }

    /**
     * Tracks the tap, opens the chosen slideshow at position 0, then finishes this activity, so it
     * is not left behind.
     */
    override fun dispatchEvent(slideshow: NewsVideo) {
        analyticsController.trackEvent(
            trackingSession,
            "article-related",
            "tap",
            "slideshow"
        )
        DeviceHelper.startSlideshow(context, slideshow.slideshowId, 0)
        activity.finish()
    }

    override fun onPageChanged(index: Int) {
        // Each page-change callback flips info visibility once.
        toggleInfoVisibility()
    }

    override fun getAnalyticsController(): Tracking {
        return analyticsController
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        newsBottomSheet.onConfigurationChanged(newConfig)
        if (adapter.itemCount > 0) {
            // The first child of a ViewPager2 is its internal RecyclerView; scrolling it keeps the
            // selected page in view after the layout changes.
            val recyclerView = slideshowPager.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.scrollToPosition(pageListener.selectedPosition)
            }
        }
    }

    override fun detachVideoPlayer() {
        super.detachVideoPlayer()
        newsBottomSheet.detachVideoPlayer()
    }

    override fun createDataController(): SlideshowPresenter? {
        return uiComponent.dataFactory().setArgs(this).build().controller()
    }

    private companion object {
        /** Pages before the interval at which the interstitial is preloaded. */
        const val INTERSTITIAL_PRELOAD_OFFSET = 2
    }

    /**
     * Only forward moves count toward the interstitial. Backward moves only update lastPosition,
     * so 0,1,2,1,2 counts at 0, 1, 2 and the final 2. With a trigger of 10, the ad is preloaded
     * when the counter reaches 8 and shown at 10.
     */
    fun trackPagePosition(position: Int) {
        if (position > lastPosition) {
            val menuName = Menu.SLIDESHOW.analyticsId
            advertProvider.interstitialCounter++
            // Preloads the interstitial a few pages ahead, shows it once the interval is reached
            if (advertProvider.remoteConfig.interstitialTrigger() - advertProvider.interstitialCounter ==
                INTERSTITIAL_PRELOAD_OFFSET
            ) {
                advertProvider.triggerInterstitial(activity, null, false, menuName, false)
            }
            if (advertProvider.interstitialCounter == advertProvider.remoteConfig.interstitialTrigger()) {
                advertProvider.showInterstitial(activity, false, menuName)
            }
        }
        lastPosition = position
    }

    fun toggleInfoVisibility() {
        // While the sheet is expanded a tap only collapses it; visibility changes wait for the
        // next tap.
        if (newsBottomSheet.isExpanded()) {
            newsBottomSheet.collapseSheet()
        } else {
            TransitionManager.beginDelayedTransition(rootLayout, null)
            // The counter's visibility decides the direction for all three views, so they switch
            // together.
            if (!pageCounter.isInvisible) {
                pageCounter.setInvisible()
                slideTitle.setInvisible()
                newsBottomSheet.bottomSheetView.setInvisible()
            } else {
                pageCounter.setVisible()
                slideTitle.setVisible()
                newsBottomSheet.bottomSheetView.setVisible()
            }
        }
    }

    override fun showMessage(message: CharSequence) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showAssociatedSlideshows(associatedSlideshows: List<NewsVideo>) {
        // The list is replaced rather than appended; an empty input leaves the adapter's list
        // empty.
        adapter.items.clear()
        if (associatedSlideshows.isNotEmpty()) {
            adapter.items.addAll(associatedSlideshows)
        }
        adapter.notifyDataSetChanged()
        // Only a positive pending index is applied here; index 0 is handled by showItems.
        if (pendingPageIndex > 0) {
            if (adapter.itemCount > pendingPageIndex) {
                showPage(pendingPageIndex)
                pendingPageIndex = -1
            }
        }
    }

    override fun refreshTracking() {
        analyticsController.refresh(trackingSession)
    }

    override fun newsBottomSheet(): NewsBottomSheet {
        return newsBottomSheet
    }

    inner class PageSelectionCallback : ViewPager2.OnPageChangeCallback() {
        var selectedPosition = 0
        override fun onPageSelected(position: Int) {
            selectedPosition = position
            slideTitle.text = adapter.getItemTitle(position)
            // With a related list present, the last page is that list and is left out of the
            // total. For example, with 6 items positions 0 to 4 show "1 sur 5" to "5 sur 5", and
            // position 5 shows no counter.
            val displayCounter = position + 1
            if (displayCounter >= adapter.itemCount) {
                pageCounter.text = null
            } else if (adapter.items.isNotEmpty()) {
                pageCounter.text = "$displayCounter sur ${adapter.itemCount - 1}"
            } else {
                pageCounter.text = "$displayCounter sur ${adapter.itemCount}"
            }
            trackPagePosition(position)
            // The last page with a related list is tracked as "list-related-slideshow". Otherwise,
            // once news is loaded and there is more than one item, "slideshow-photo" is tracked
            // with "position/slideCount".
            if (adapter.items.isNotEmpty() && position == adapter.itemCount - 1) {
                analyticsController.trackPageView(
                    analyticsController.buildPageView(activity, "list-related-slideshow")
                )
            } else if (adapter.itemCount > 1) {
                news?.let {
                    analyticsController.trackPageView(
                        analyticsController.buildPageView(
                            activity, "slideshow-photo",
                            "$position/${it.slideCount()}"
                        )
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        newsBottomSheet.onSaveInstanceState(saveState)
        saveState.putInt("slideshow.pageindex", slideshowPager.currentItem)
        // The hidden flag is derived from the counter, the same view that toggleInfoVisibility
        // uses to decide direction.
        saveState.putBoolean("slideshow.info_hidden", pageCounter.visibility == View.INVISIBLE)
    }

    override fun onNewsLoaded(news: Article2) {
        this.news = news
        news.slideCount()
        // The session started here is what dispatchEvent and refreshTracking pass to analytics.
        trackingSession = analyticsController.startTracking(activity, "slideshow", news)
        // When showItems has already selected page 0, lastPosition is 0, so this call does not
        // count page 0 a second time.
        if (!wasRestored) trackPagePosition(0)
    }

    override fun getTrackingSession(): NewsLoader? {
        return trackingSession
    }

    override fun onScreenDisplayed() {
    }

}
