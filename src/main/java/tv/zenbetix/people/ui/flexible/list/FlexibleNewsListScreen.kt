/*
 * Shows the news of one menu section as a paged list and reacts to taps on its items. Init picks
 * an analytics screen tracker from the menu kind, sets up the list and loads the first page unless
 * state is being restored. The data controller built in createDataController owns the view model.
 * The screen reads the controller's menu, config and flags to build the adapter, and asks it for
 * pages on refresh and as the item count grows. Lists and request states come back through
 * setNews, setRefreshing and showProgress. A tap opens a slideshow, a video or the paged detail
 * view, depending on the menu.
 */
package tv.zenbetix.people.ui.flexible.list

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.batch.android.Batch
import com.telsanex.gala.fr.R
import java.util.Collections
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.ui.base.list.NewsListScreenViewHolder
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerActivity
import unnamed.AppComponentProvider
import unnamed.ComponentRoot
import unnamed.DaggerAppComponent
import unnamed.DeviceHelper
import unnamed.FlexibleNewsAdapter
import unnamed.FlexibleNewsListSubcomponent
import unnamed.FlexibleNewsListView
import unnamed.FlexibleNewsListViewModel
import unnamed.FlexibleNewsListViewModelProvider
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsLoader
import unnamed.NewsPagingAdapter
import unnamed.PagingConfig
import unnamed.ResourceProvider
import unnamed.ScreenHost
import unnamed.Tracking
import unnamed.ViewModelFactory

class FlexibleNewsListScreen(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    analyticsController: Tracking,
    val viewComponent: FlexibleNewsListSubcomponent,
    val menu: Menu,
    hasMenuSource: Boolean
) : NewsListScreenViewHolder<FlexibleNewsListDataController>(view, savedInstanceState, screenHost, analyticsController), FlexibleNewsListView {

    /**
     * Stays null for a menu that is neither slideshow, video nor media section; click tracking
     * then receives null.
     */
    var newsListViewAnalyticsProvider: NewsLoader?

    init {
        // The checks run in order, so a menu flagged as both slideshow and video gets the
        // slideshow tracker.
        this.newsListViewAnalyticsProvider = if (menu.isSlideshow) {
            analyticsController.createScreenTracker(screenHost.activity, "section-slideshow", "section-slideshow", "section/slideshow")
        } else if (menu.isVideo) {
            analyticsController.createScreenTracker(screenHost.activity, "section-video", "section-video", "section/video")
        } else if (menu.mediaSection != null) {
            val activity = screenHost.activity
            val screenName = menu.mediaSection!!
            // Only the media section branch sends this user event, once each time the screen is
            // created.
            Batch.User.trackEvent("visited_section_tabbar", "les plus r\u00e9centes")
            analyticsController.createScreenTracker(activity, screenName, screenName, "host/home-news/" + screenName)
        } else {
            null
        }
        setupRecyclerView(view.context, recyclerView)
        // A saved state means the screen is being recreated, so the first page is loaded only on a
        // fresh start.
        if (savedInstanceState == null) {
            loadFirstPage()
        }
    }

    override fun getComponentRoot(): ComponentRoot? {
        return dataController
    }

    override val newsLoader: NewsLoader?
        get() = newsListViewAnalyticsProvider

    override fun createDataController(): FlexibleNewsListDataController {

        // The section's component holds its menu and args; the app component the bindings of the
        // view model.
        val component = viewComponent as DaggerAppComponent.FlexibleNewsListSubcomponentImpl
        val appComponent = AppComponentProvider.get(context) as DaggerAppComponent
        // The menu comes from the section's component; the repository and loader controller come
        // from the app component.
        val viewModelProvider = FlexibleNewsListViewModelProvider(
                appComponent.newsRepositoryProvider,
                appComponent.loaderControllerProvider,
                component.menuProvider
        )
        // The factory map holds a single entry keyed by FlexibleNewsListViewModel. The app config
        // becomes the controller's newsSource, and the section's sortable argument becomes its
        // hasMenuSource request.
        return FlexibleNewsListDataController(
                screenHost,
                this,
                ViewModelFactory(Collections.singletonMap(FlexibleNewsListViewModel::class.java, viewModelProvider)),
                appComponent.appConfigProvider.get(),
                component.args.sortable
        )

    }

    override fun setNews(list: List<NewsItem>?) {
        val adapter = this.adapter
        // The adapter is attached when the first list arrives, not during setup.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
        val newsAdapter = this.adapter
        if (newsAdapter != null) {
            // Each call replaces the whole content. A null list leaves the adapter empty, and
            // notifyDataSetChanged rebinds all rows.
            newsAdapter.items.clear()
            if (list != null) {
                newsAdapter.items.addAll(list)
            }
            newsAdapter.notifyDataSetChanged()
        }
    }

    override fun onCountChanged(count: Int) {
        // count is the number of items already loaded and serves as the offset of the next page,
        // with the refresh flag off, unlike loadFirstPage.
        if (dataController != null) {
            (dataController as FlexibleNewsListDataController).viewModel.loadPage(count, false)
        }
    }

    override fun createView(context: Context, loadMoreDistant: Int, pageSize: Int, prefetchCount: Int): NewsAdapter {
        val query = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu.mediaSection else null
        // The link joins the app scheme, "://", the home host, "/" and the media section; for
        // example, a section "abc" ends the link in "/abc".
        val url = TextUtils.concat(context.getString(R.string.scheme_app), "://",
                context.getString(R.string.host_home), "/", query).toString()
        // Any non-empty prefix of "HP" counts as the home page: "H" or "HP" give true, while "HPX"
        // or an empty section give false.
        val isHomePage = if (!TextUtils.isEmpty(query)) "HP".startsWith(query!!) else false
        val sections: Array<String> = if (dataController != null) {
            val controller = dataController as FlexibleNewsListDataController
            val newsSource = controller.newsSource
            // In-feed placements from the config are used when there is at least one; otherwise
            // the menu's sections are used, and a null result becomes an empty array.
            val collection = if (newsSource != null && !newsSource.infeedPlacements().isNullOrEmpty()) {
                newsSource.infeedPlacements()
            } else {
                controller.viewModel.menu.sections
            }
            collection?.toTypedArray() ?: arrayOf()
        } else {
            arrayOf()
        }
        val newsPagingAdapter = NewsPagingAdapter(PagingConfig(pageSize, 1, prefetchCount, true), lifecycleOwner,
                ResourceProvider(context), isHomePage, query, url, query, sections)
        // Without a controller, the adapter gets no config, is not enabled and has no menu source.
        return FlexibleNewsAdapter(
                context, newsPagingAdapter, if (dataController == null) null else (dataController as FlexibleNewsListDataController).newsSource,
                if (dataController == null) false else DeviceHelper.isItemEnabled(dataController as FlexibleNewsListDataController),
                dataController != null && (dataController as FlexibleNewsListDataController).hasMenuSource
        ).apply {
            val isVideo = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu?.isVideo ?: false else false
            // A video menu hides the slideshow info, and a slideshow menu hides the video info.
            // Item 0 is notified with a payload only when a flag actually changes.
            if (slideshowInfoHidden != isVideo) {
                slideshowInfoHidden = isVideo
                notifyItemChanged(0, "HIDE_SLIDESHOW_INFO")
            }
            val isSlideshow = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu?.isSlideshow ?: false else false
            if (videoInfoHidden != isSlideshow) {
                videoInfoHidden = isSlideshow
                notifyItemChanged(0, "HIDE_VIDEO_INFO")
            }
        }
    }

    override fun setRefreshing(refresh: Boolean) {
        val adapter = this.adapter
        // Only an absent or empty list lets this call start or stop the pull spinner; when items
        // are shown, it does nothing.
        if (adapter == null || adapter.itemCount == 0) {
            swipeRefreshLayout.isRefreshing = refresh
        }
    }

    /** The request's progress is the list's loading state, which stops a pull's spinner once it ends. */
    override fun showProgress(visible: Boolean, error: Boolean) = setLoadingState(visible, error)

    override fun openLink(link: String?) {
        if (link != null) {
            val activity = screenHost.activity
            var busholAppInstalled = false
            // Whether the package is installed is learned from getApplicationInfo, which throws
            // NameNotFoundException when it is missing.
            try {
                activity.packageManager.getApplicationInfo("com.milibris.standalone.app.gala", 0)
                busholAppInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                // Not installed
            }

            // When the package is installed and has a launch intent, that app is opened without
            // the link. In every other case the link opens in a custom tab, and a null link does
            // nothing.
            if (busholAppInstalled) {
                val mLaunchClubIntent = activity.packageManager
                        .getLaunchIntentForPackage("com.milibris.standalone.app.gala")
                var launched = false
                if (mLaunchClubIntent != null) {
                    activity.startActivity(mLaunchClubIntent)
                    launched = true
                }

                if (!launched) {
                    DeviceHelper.openCustomTab(activity, link)
                }
            } else {
                DeviceHelper.openCustomTab(activity, link)
            }
        }
    }

    /**
     * A pull-to-refresh reloads from offset 0, the same way as the initial load.
     */
    override fun onRefresh() = loadFirstPage()

    override fun loadFirstPage() {

        if (dataController != null) {
            val controller = dataController as FlexibleNewsListDataController
            // The spinner is turned on before the request; with no controller, nothing happens.
            controller.view.setRefreshing(true)
            // Offset 0 with the refresh flag set, unlike onCountChanged, which loads from the
            // current count without it.
            controller.viewModel.loadPage(0, true)
        }

    }

    override fun onItemClick(position: Int, news: NewsItem) {

        // Without a controller or a menu, the click is ignored.
        val menu = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu else null
        if (menu != null) {
            if (menu.isSlideshow) {
                tracking.trackEvent(newsListViewAnalyticsProvider, "section-slideshow", "tap", "open-slideshow")
                // The slideshow always starts at index 0, whichever position was tapped.
                DeviceHelper.startSlideshow(context, news.apiId, 0)

            } else if (menu.isVideo) {
                tracking.trackEvent(newsListViewAnalyticsProvider, "section-video", "tap", "watch-video")
                DeviceHelper.startVideo(context, news.apiId, news.videoId, "section/video")
            } else {
                val context = this.context
                val id = menu.id
                val type = "menu"
                val scheme = DeviceHelper.getAppScheme(context)
                val authority = context.getString(R.string.host_news_paging)
                // The deep link carries type "menu", the menu id and the tapped position; for
                // example, menu 12 and position 3 give the query type=menu&menu=12&position=3.
                val uri = Uri.Builder().scheme(scheme).authority(authority).appendQueryParameter("type", type)
                        .appendQueryParameter("menu", id.toString())
                        .appendQueryParameter("position", position.toString())
                        .build()
                val appIntent = Intent(Intent.ACTION_VIEW, uri)
                // Setting the package means only a component of the app itself can receive this
                // intent.
                appIntent.setPackage("com.telsanex.gala.fr")
                // If nothing in the package resolves the link, the detail pager is started
                // directly with the same three values as extras.
                if (DeviceHelper.canResolveIntent(context, appIntent)) {
                    //Send the intent to the app
                    context.startActivity(appIntent)
                } else {
                    val intent = Intent(context, NewsDetailPagerActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("menu", id)
                    intent.putExtra("position", position)
                    context.startActivity(intent)
                }
            }
        }
    }
}
