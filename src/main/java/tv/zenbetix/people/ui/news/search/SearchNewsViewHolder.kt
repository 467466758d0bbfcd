/*
 * Renders the news search screen: a search view, a paged news list with in-feed ads, and a
 * two-line empty-state message. Init wires the recycler view and binds the searchable info. On a
 * fresh start it also postpones the enter transition. It then subscribes the debounced query text
 * to the data controller. createDataController builds that controller around a factory that
 * creates SearchNewsViewModel. Refresh and load-more both call the view model's loadPage. An item
 * click opens the news pager through a deep link, or through an explicit intent when nothing
 * resolves the link. release detaches the search view's listeners and searchable info.
 */
package tv.zenbetix.people.ui.news.search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import com.telsanex.gala.fr.R
import java.util.concurrent.TimeUnit
import tv.zenbetix.people.ui.base.list.NewsListScreenViewHolder
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerActivity
import javax.inject.Provider
import unnamed.ActivityHolder
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent
import unnamed.DeviceHelper
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsPagingAdapter
import unnamed.PagingConfig
import unnamed.ResourceProvider
import unnamed.NewsLoader
import unnamed.ScreenHost
import unnamed.SearchErrorHandler
import unnamed.SearchNewsSubcomponent
import unnamed.SearchNewsView
import unnamed.SearchQueryConsumer
import unnamed.SearchTermFilter
import unnamed.Tracking
import unnamed.ViewModelFactory

class SearchNewsViewHolder(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    val screenComponent: SearchNewsSubcomponent,
    analyticsController: Tracking
) : NewsListScreenViewHolder<SearchNewsDataController>(view, savedInstanceState, screenHost, analyticsController), SearchNewsView, ActivityHolder {

    val searchView: SearchView = view.findViewById(R.id.searchNews)

    /**
     * The screen tracker is created with the same "search-news" name for both of its first two
     * labels, plus a path label.
     */
    override val newsLoader: NewsLoader? = analyticsController.createScreenTracker(screenHost.activity, "search-news", "search-news", "home/search-news")

    init {
        setupRecyclerView(view.context, recyclerView)

        // Only on a fresh start is the enter transition postponed, with a shared-element callback
        // and a search-view pre-draw listener registered together. On recreation none of the three
        // is set up.
        if (savedInstanceState == null) {
            screenHost.activity.postponeEnterTransition()
            ActivityCompat.setEnterSharedElementCallback(screenHost.activity, SearchSharedElementCallback(this))
            searchView.viewTreeObserver.addOnPreDrawListener(SearchPreDrawListener(this, searchView))
        }

        // If the search service is unavailable, null is passed as the searchable info.
        val searchManager = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager?
        searchView.setSearchableInfo(searchManager?.getSearchableInfo(screenHost.activity.componentName))

        (dataController as SearchNewsDataController).apply {
            // Any earlier subscription is first handed to the controller's disposables, so it
            // stays tracked after the field is overwritten. In the new subscription, a burst of
            // keystrokes within 500 ms produces one query. That query passes through
            // SearchTermFilter and is delivered on the ui scheduler.
            queryDisposable?.run(this::addDisposable)
            // Debounced query changes of the search view trigger the search
            queryDisposable = searchView.queryTextChanges()
                    .filter(SearchTermFilter)
                    .debounce(500L, TimeUnit.MILLISECONDS, appSchedulers.computation)
                    .observeOn(appSchedulers.ui)
                    .subscribe(SearchQueryConsumer(this), SearchErrorHandler).also(this::addDisposable)
        }

        val img = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        // The magnifier icon takes its transition name from a string resource, so it can be
        // matched as a shared element.
        img.transitionName = context.getString(R.string.search_transition)
    }

    /** The controller over the search view model, from the app component's bindings. */
    override fun createDataController(): SearchNewsDataController {
        // The cast to the generated component gives access to its individual providers.
        val app = AppComponentProvider.get(context) as DaggerAppComponent
        val schedulers = app.dispatcherProvider.get()
        // The factory knows only one view model class. That view model receives the same
        // schedulers instance that the controller gets.
        val factory = ViewModelFactory(mapOf(SearchNewsViewModel::class.java to Provider { SearchNewsViewModel(app.loaderControllerProvider.get(), schedulers) }))
        return SearchNewsDataController(screenHost, app.appConfigProvider.get(), schedulers, factory, this)
    }

    override fun onItemClick(position: Int, news: NewsItem) {
        val context = context
        val scheme = DeviceHelper.getAppScheme(context)
        val newsPath = context.getString(R.string.host_news_paging)

        // For example, a click at position 3 builds <app
        // scheme>://<host_news_paging>?type=search&position=3.
        val uri = Uri.Builder()
                .scheme(scheme)
                .authority(newsPath)
                .appendQueryParameter("type", "search")
                .appendQueryParameter("position", position.toString())
                .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to one package keeps other apps from handling the deep link.
        intent.setPackage("com.telsanex.gala.fr")
        if (DeviceHelper.canResolveIntent(context, intent)) {

            context.startActivity(intent)
        } else {
            // This fallback carries the same type and position, but position goes in as an Int
            // extra rather than a query string.
            val detailIntent = Intent(context, NewsDetailPagerActivity::class.java)
            detailIntent.putExtra("type", "search")
            detailIntent.putExtra("position", position)
            context.startActivity(detailIntent)
        }

    }

    override fun release() {
        // The base release runs first. The search view's focus and listeners are cleared
        // afterwards.
        super.release()
        searchView.apply {
            clearFocus()
            setOnCloseListener(null)
            setOnSuggestionListener(null)
            setOnQueryTextListener(null)
            setOnSearchClickListener(null)
            setSearchableInfo(null)
        }
    }

    override fun onRefresh() {
        (dataController as SearchNewsDataController?)?.viewModel?.loadPage(0, isRefresh = true)
    }

    override fun onLoadMore(page: Int) {
        (dataController as SearchNewsDataController?)?.viewModel?.loadPage(page, isRefresh = false)
    }

    /** The count alone asks for nothing here: the next page comes from the scroll listener. */
    override fun onCountChanged(count: Int) {}

    /**
     * The message has two lines: a styled title line, then a status line with its own style.
     * Loading takes precedence over error. When neither applies, a query of "mars" gives the
     * no-result text formatted with "mars". A null query, or no controller, gives the prompt to
     * enter a query.
     */
    override fun updateStatus(isLoading: Boolean, isError: Boolean) {
        setLoadingState(isLoading, isError)

        val message = SpannableStringBuilder(context.getString(R.string.search_news)).append('\n')
        // This index, just after the newline, is where the title span ends and the subtitle span
        // begins.
        val secondMessageStart = message.length
        message.setSpan(TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_SearchPlaceHolder), 0, secondMessageStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        when {
            isLoading -> message.append(context.getString(R.string.loading_in_progress))
            isError -> message.append(context.getString(R.string.search_error))
            else -> {
                (dataController as SearchNewsDataController?)?.viewModel?.apply {
                    query?.let { message.append(context.getString(R.string.no_result_for_query, it)) } ?: message.append(context.getString(R.string.enter_query_for_search))
                } ?: message.append(context.getString(R.string.enter_query_for_search))
            }
        }

        message.setSpan(TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_SearchPlaceHolder_Subtitle), secondMessageStart, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        emptyText.text = message
    }

    /**
     * Placements come from remote config when that list is non-empty. Otherwise placementsOf
     * supplies a single default, and an empty array is used when there is no controller. The
     * carousel is enabled only when remote config explicitly returns true.
     */
    override fun createView(context: Context, initSize: Int, spanCount: Int, spacing: Int): NewsAdapter {
        // The screen scheme is the app's scheme string followed by "://searchNews".
        val scheme = TextUtils.concat(context.getString(R.string.scheme_app), "://searchNews").toString()
        val adsAdapter = NewsPagingAdapter(
            PagingConfig(spanCount, 1, spacing, true),
            lifecycleOwner,
            ResourceProvider(context),
            false,
            infeedBannerPlacement = "infeedBannerPlacement",
            screenScheme = scheme,
            screenName = "infeedBannerPlacement",
            placements = (dataController as SearchNewsDataController?)?.let { controller ->
                (if (!controller.remoteConfig.infeedPlacements().isNullOrEmpty()) controller.remoteConfig.infeedPlacements() else placementsOf("infeedBannerPlacement"))?.toTypedArray()
            } ?: emptyArray()
        )
        return AdsNewsAdapter(
            context,
            adsAdapter,
            null,
            withInfeedCarousel = (dataController as SearchNewsDataController?)?.remoteConfig?.isInfeedCarouselEnabled() == true
        )
    }

    fun setRefreshEnabled(enabled: Boolean) {
        swipeRefreshLayout.isEnabled = enabled
    }

    /**
     * The adapter is attached lazily on the first delivery. A null list clears the items without
     * adding new ones.
     */
    override fun setNews(newsList: List<NewsItem>?) {
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }

        adapter?.apply {
            items.clear()
            newsList?.let(items::addAll)
            notifyDataSetChanged()
        }
    }

    fun showText(text: String) {}

    // The activity's other hooks: the screen follows its host's lifecycle by itself and takes no
    // result, back press or configuration of its own.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun handleBackPress(): Boolean = false

    override fun onDestroy() {}

    override fun applyConfiguration(newConfig: Configuration) {}

    override fun onResume() {}

    /**
     * Shows the refresh spinner and scrolls the list back to its first item.
     */
    fun showRefreshing() {
        swipeRefreshLayout.isRefreshing = true
        recyclerView.smoothScrollToPosition(0)
    }
}
