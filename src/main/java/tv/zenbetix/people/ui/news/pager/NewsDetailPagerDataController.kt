package tv.zenbetix.people.ui.news.pager

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Observable
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.dao.Menu
import unnamed.AdLogger
import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.AppSchedulers
import unnamed.ArticleListView2
import unnamed.ArticleListViewModel
import unnamed.NewsDetailListConsumer
import unnamed.NewsDetailMenuObserver
import unnamed.NewsDetailPagerController
import unnamed.NewsDetailPagerListener
import unnamed.NewsItem
import unnamed.NewsRepository
import unnamed.ScreenHost
import unnamed.ViewModelFactory

/**
 * The article pager's controller: it reads, once, the list of articles the pager was opened on
 * ([source]: a section, the search, a star's news, an article's related news or a tag's news, as
 * stored in the cache) and hands it to the pager at [position]; a section's pager takes the
 * section's colour.
 */
class NewsDetailPagerDataController(
    screenHost: ScreenHost,
    listener: NewsDetailPagerListener,
    val advertProvider: AdvertProvider,
    private val newsRepository: NewsRepository,
    val appPreferences: AppPreferences,
    private val appSchedulers: AppSchedulers,
    viewModelFactory: ViewModelFactory,
    val source: String?,
    val position: Int,
    val slideshow: Boolean,
    val video: Boolean,
    val people: String?,
    val article: String?,
    val menuId: Long,
    val tag: String?
) : DataController<NewsDetailPagerListener>(screenHost, listener), NewsDetailPagerController {

    val articleListView: ArticleListView2 = listener as ArticleListView2

    val menuSelector = MenuSelector()

    init {
        addDisposable(articles().take(1)
            .observeOn(appSchedulers.main)
            .subscribe(NewsDetailListConsumer<List<NewsItem>>(this)) { AdLogger.e(it, "news pager %s", source) })
        if (source == "menu") {
            viewModelProvider(viewModelFactory).get(ArticleListViewModel::class.java)
                .menu(menuId).observe(lifecycleOwner, NewsDetailMenuObserver<Menu>(this))
        }
    }

    private fun articles(): Observable<List<NewsItem>> = when (source) {
        "menu" -> newsRepository.observeNewsByCategory(menuId)
        "search" -> newsRepository.observeLatestNews()
        "my_stars" -> newsRepository.observeMyStarsNews()
        "people" -> people?.let { id ->
            if (video) newsRepository.observePeopleVideos(id)
            else newsRepository.observePeopleNews(id).map { news -> if (slideshow) news.filter { it.hasSlideshow } else news }
        }
        "associated_news" -> article?.let { path ->
            newsRepository.observeNewsDetailByPath(path).take(1).flatMap { newsRepository.observeRelatedNews(it.apiId) }
        }
        "tag_news" -> tag?.let { newsRepository.observeNewsByTagPath(it) }
        else -> null
    } ?: Observable.just(emptyList())

    /** Gives the screens the colour of the section the pager shows. */
    inner class MenuSelector {
        fun select(themeColor: Int) {
            ScreenHost.currentThemeColor = themeColor
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("com.telsanex.gala.fr.UPDATE_THEME_COLOR").putExtra("com.telsanex.gala.fr.ARGS_THEME_COLOR", themeColor))
        }
    }
}
