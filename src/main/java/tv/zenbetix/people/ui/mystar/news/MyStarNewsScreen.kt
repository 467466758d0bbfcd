package tv.zenbetix.people.ui.mystar.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import javax.inject.Provider
import tv.zenbetix.people.ui.base.list.NewsListScreenViewHolder
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent
import unnamed.DeviceHelper
import unnamed.MyStarNewsSubcomponent
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsLoader
import unnamed.ScreenHost
import unnamed.Tracking
import unnamed.ViewModelFactory

/**
 * The news of my stars: the news of the followed stars, newest first, loaded a page at a time as
 * the list is scrolled, refreshed by a swipe; a tap opens the pager on them.
 */
class MyStarNewsScreen(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    analyticsController: Tracking,
    val component: MyStarNewsSubcomponent
) : NewsListScreenViewHolder<MyStarNewsDataController>(view, savedInstanceState, screenHost, analyticsController), MyStarNewsView {

    override val newsLoader: NewsLoader? = analyticsController.createScreenTracker(screenHost.activity, "my-stars-news", "my-stars-news", "my-stars/news")

    init {
        setupRecyclerView(view.context, recyclerView)
        if (savedInstanceState == null) {
            dataController.refresh()
        }
    }

    /** The controller over the followed stars' news, from the app component's bindings. */
    override fun createDataController(): MyStarNewsDataController {
        val app = AppComponentProvider.get(context) as DaggerAppComponent
        val factory = ViewModelFactory(mapOf(MyStarNewsViewModel::class.java to Provider { MyStarNewsViewModel(app.loaderControllerProvider.get()) }))
        return MyStarNewsDataController(screenHost, this, factory)
    }

    override fun createView(parent: Context, viewType: Int, loRes: Int, hiRes: Int): NewsAdapter =
        NewsAdapter(parent, null, null, false, false)

    override fun setNews(news: List<NewsItem>?) {
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
        adapter?.apply {
            items.clear()
            news?.let(items::addAll)
            notifyDataSetChanged()
        }
    }

    override fun onRefresh() = dataController.refresh()

    override fun onLoadMore(page: Int) = dataController.loadMore()

    /** The count alone asks for nothing here: the next page comes from the scroll listener. */
    override fun onCountChanged(count: Int) {}

    override fun onItemClick(position: Int, item: NewsItem) {
        val intent = Intent(Intent.ACTION_VIEW, DeviceHelper.buildPagingUri(context, "my_stars", position).build())
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }
}
