package tv.zenbetix.people.ui.news.search

import unnamed.NewsItem
import unnamed.ValueObserver

/**
 * Hands each list of found news to the search screen.
 */
class LoaderObserver(private val controller: SearchNewsDataController) : ValueObserver<List<NewsItem>> {
    override fun onChanged(news: List<NewsItem>?) {
        controller.view?.setNews(news)
    }
}
