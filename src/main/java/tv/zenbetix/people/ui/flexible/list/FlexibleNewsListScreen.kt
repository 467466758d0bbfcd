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
import unnamed.ComponentRoot
import unnamed.DaggerAppComponent
import unnamed.DeepLinkUtils
import unnamed.FlexibleNewsAdapter
import unnamed.FlexibleNewsListComponent
import unnamed.FlexibleNewsListController
import unnamed.FlexibleNewsListView
import unnamed.FlexibleNewsListViewModel
import unnamed.FlexibleNewsListViewModelProvider
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsPagingAdapter
import unnamed.PagingConfig
import unnamed.ResourceProvider
import unnamed.ScreenHost
import unnamed.ScreenHostProvider
import unnamed.ScreenView
import unnamed.Tracking
import unnamed.ViewModelFactory
import unnamed.e9b

/**
 * Screen for one menu's news list. It builds its own controller and picks the analytics screen
 * view from the menu type.
 */
class FlexibleNewsListScreen(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    analyticsController: Tracking,
    val viewComponent: FlexibleNewsListComponent,
    val menu: Menu,
    hasMenuSource: Boolean
) : NewsListScreenViewHolder(view, savedInstanceState, screenHost, analyticsController), FlexibleNewsListView {

    val dataController: FlexibleNewsListController?

    var newsListViewAnalyticsProvider: ScreenView?

    init {
        this.dataController = createDataController()
        // The checks run in order: slideshow first, then video, then mediaSection. A menu with
        // none of these gets no screen view.
        this.newsListViewAnalyticsProvider = if (menu.isSlideshow) {
            analyticsController.createScreenView(screenHost.activity, "section-slideshow")
        } else if (menu.isVideo) {
            analyticsController.createScreenView(screenHost.activity, "section-video")
        } else if (menu.mediaSection != null) {
            val activity = screenHost.activity
            val screenName = menu.mediaSection!!
            Batch.User.trackEvent("visited_section_tabbar", "les plus r\u00e9centes")
            // For a media section, the result of logMenuSelect becomes the screen view. Its path
            // is, for example, "host/home-news/people" when the section is "people".
            analyticsController.logMenuSelect(activity, screenName, screenName, "host/home-news/" + screenName)
        } else {
            null
        }
        setupRecyclerView(view.context, recyclerView)
        // Page 0 is only loaded on first creation. After a state restore, no load starts here.
        if (savedInstanceState == null) {
            loadFirstPage()
        }
    }

    override fun getComponentRoot(): ComponentRoot? {
        return dataController
    }

    override fun getScreenView(): ScreenView? {
        return newsListViewAnalyticsProvider
    }

    override fun createDataController(): FlexibleNewsListController {

        // This cast only holds for the generated component builder type.
        val builder = viewComponent.builder() as DaggerAppComponent.ActivityComponentImpl.FlexibleNewsListComponentBuilder

        builder.view = this
        val activityComponent = builder.activityComponent
        val presenter = builder.view
        val appComponent = activityComponent.appComponent
        val viewModelProvider = FlexibleNewsListViewModelProvider(
                appComponent.cachedDataLocalProvider,
                appComponent.newsRepositoryProvider,
                appComponent.settingsProvider,
                activityComponent.menuProvider
        )
        // The factory holds a single entry, so it can create only FlexibleNewsListViewModel.
        return FlexibleNewsListDataController(
                ScreenHostProvider.provide(activityComponent.activityModule),
                presenter,
                ViewModelFactory(Collections.singletonMap(FlexibleNewsListViewModel::class.java, viewModelProvider)),
                activityComponent.appComponent.remoteConfigProvider.get(),
                activityComponent.activityModule.hasMenuSource
        )

    }

    /**
     * Replaces all items with the list; a null list clears them. The adapter is attached only on
     * the first call.
     */
    override fun setNews(list: List<NewsItem>?) {
        val adapter = this.adapter
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
        val newsAdapter = this.adapter
        if (newsAdapter != null) {
            newsAdapter.items.clear()
            if (list != null) {
                newsAdapter.items.addAll(list)
            }
            newsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The current item count becomes the page offset, and false means this is not a refresh.
     * Compare loadFirstPage, which uses (0, true).
     */
    override fun onCountChanged(count: Int) {
        if (dataController != null) {
            (dataController as FlexibleNewsListDataController).viewModel.loadPage(count, false)
        }
    }

    override fun createView(context: Context, loadMoreDistant: Int, pageSize: Int, prefetchCount: Int): NewsAdapter {
        val query = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu.mediaSection else null
        // Gives "<scheme_app>://<host_home>/<query>". For example, with query "people" the string
        // ends in "/people".
        val url = TextUtils.concat(context.getString(R.string.scheme_app), "://",
                context.getString(R.string.host_home), "/", query).toString()
        // Only evaluated for a non-empty query; otherwise false.
        val isHomePage = if (!TextUtils.isEmpty(query)) e9b.b("HP", query!!, false, 2) else false
        val sections: Array<String> = if (dataController != null) {
            val controller = dataController as FlexibleNewsListDataController
            val newsSource = controller.newsSource
            // Sections come from newsSource when it has any, else from the menu. If neither has
            // any, the array is empty.
            val collection = if (newsSource != null && !newsSource.sections.isNullOrEmpty()) {
                newsSource.sections
            } else {
                controller.viewModel.menu.sections
            }
            collection?.toTypedArray() ?: arrayOf()
        } else {
            arrayOf()
        }
        this.pagingAdapter = NewsPagingAdapter(PagingConfig(pageSize, 1, prefetchCount, true), lifecycleOwner,
                ResourceProvider(context), isHomePage, query, url, query, sections)
        val newsPagingAdapter = this.pagingAdapter as NewsPagingAdapter
        return FlexibleNewsAdapter(
                context, newsPagingAdapter, if (dataController == null) null else (dataController as FlexibleNewsListDataController).newsSource,
                if (dataController == null) false else DeepLinkUtils.isItemEnabled(dataController as FlexibleNewsListDataController),
                dataController != null && (dataController as FlexibleNewsListDataController).hasMenuSource
        ).apply {
            val isVideo = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu?.isVideo ?: false else false
            // Each flag changes only on a real difference, and item 0 is rebound with a payload
            // rather than fully. A video menu hides the slideshow info, and a slideshow menu hides
            // the video info.
            if (hideSlideshowInfo != isVideo) {
                hideSlideshowInfo = isVideo
                notifyItemChanged(0, "HIDE_SLIDESHOW_INFO")
            }
            val isSlideshow = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu?.isSlideshow ?: false else false
            if (hideVideoInfo != isSlideshow) {
                hideVideoInfo = isSlideshow
                notifyItemChanged(0, "HIDE_VIDEO_INFO")
            }
        }
    }

    override fun setRefreshing(refresh: Boolean) {
        val adapter = this.adapter
        // The spinner is driven only while the list is empty. With items present, the refresh
        // state is left as it is.
        if (adapter == null || adapter.itemCount == 0) {
            swipeRefreshLayout.isRefreshing = refresh
        }
    }

    /**
     * A null link does nothing. If the external package is installed and has a launch intent, that
     * app opens without the link. Otherwise the link opens in a custom tab.
     */
    override fun openLink(link: String?) {
        if (link != null) {
            val activity = screenHost.activity
            var busholAppInstalled = false
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent; that
                // exception is the install check.
                activity.packageManager.getApplicationInfo("com.milibris.standalone.app.gala", 0)
                busholAppInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                // Not installed
            }

            if (busholAppInstalled) {
                val mLaunchClubIntent = activity.packageManager
                        .getLaunchIntentForPackage("com.milibris.standalone.app.gala")
                var launched = false
                // The launch intent can be null, for example when the package has no launcher
                // activity. In that case the custom tab is used.
                if (mLaunchClubIntent != null) {
                    activity.startActivity(mLaunchClubIntent)
                    launched = true
                }

                if (!launched) {
                    DeepLinkUtils.openCustomTab(activity, link)
                }
            } else {
                DeepLinkUtils.openCustomTab(activity, link)
            }
        }
    }

    override fun loadFirstPage() {

        if (dataController != null) {
            val controller = dataController as FlexibleNewsListDataController
            // Shows the refresh indicator before requesting page 0 as a refresh.
            controller.view.setRefreshing(true)
            controller.viewModel.loadPage(0, true)
        }

    }

    override fun onNewsClick(position: Int, news: NewsItem) {

        // With no controller or menu, a click does nothing. A slideshow menu opens the slideshow
        // at index 0, and a video menu plays the item's video.
        val menu = if (dataController != null) (dataController as FlexibleNewsListDataController).viewModel.menu else null
        if (menu != null) {
            if (menu.isSlideshow) {
                analyticsController.logTapEvent(newsListViewAnalyticsProvider, "section-slideshow", "tap", "open-slideshow")
                DeepLinkUtils.startSlideshow(context, news.id, 0)

            } else if (menu.isVideo) {
                analyticsController.logTapEvent(newsListViewAnalyticsProvider, "section-video", "tap", "watch-video")
                DeepLinkUtils.startVideo(context, news.id, news.videoId, "section/video")
            } else {
                val context = this.context
                val id = menu.id
                val type = "menu"
                val scheme = DeepLinkUtils.getAppScheme(context)
                val authority = context.getString(R.string.host_news_paging)
                // Builds, for example,
                // "<scheme>://<host_news_paging>?type=menu&menu=12&position=3".
                val uri = Uri.Builder().scheme(scheme).authority(authority).appendQueryParameter("type", type)
                        .appendQueryParameter("menu", id.toString())
                        .appendQueryParameter("position", position.toString())
                        .build()
                val appIntent = Intent(Intent.ACTION_VIEW, uri)
                // Limited to this app's package. If no activity resolves it,
                // NewsDetailPagerActivity starts directly with the same three extras.
                appIntent.setPackage("com.telsanex.gala.fr")
                if (DeepLinkUtils.canResolveIntent(context, appIntent)) {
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
