package unnamed

/**
 * The news search screen as its controller drives it: the found news, the request's state, the
 * message shown and whether more pages can load.
 */
interface SearchNewsView : TextDisplay {
    fun setNews(newsList: List<NewsItem>?)

    fun updateStatus(isLoading: Boolean, isError: Boolean)

    fun onFlagChanged(hasMore: Boolean)
}
