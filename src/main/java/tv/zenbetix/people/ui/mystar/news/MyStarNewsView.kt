package tv.zenbetix.people.ui.mystar.news

import unnamed.NewsItem

/** The news of my stars as its controller drives it: the news, the request's state, whether more can load. */
interface MyStarNewsView {
    fun setNews(news: List<NewsItem>?)

    fun setLoadingState(loading: Boolean, emptyInfoLoading: Boolean)

    fun onFlagChanged(isChecked: Boolean)
}
