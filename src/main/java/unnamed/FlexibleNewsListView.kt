package unnamed

/**
 * A section's news list as its controller drives it: the section's news, the request's progress
 * and message, whether more can load, the refresh spinner; its links and first page.
 */
interface FlexibleNewsListView : ScreenLifecycle, TextDisplay, ValueListener {
    fun setNews(list: List<NewsItem>?)

    fun setRefreshing(refresh: Boolean)

    fun openLink(link: String?)

    fun loadFirstPage()
}
