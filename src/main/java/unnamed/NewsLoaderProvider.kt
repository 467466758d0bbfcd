package unnamed

/**
 * A news list screen: what its screen views and taps are tracked under, its loading state, the
 * next page its scroll listener asks for, and the news tapped in its adapter.
 */
interface NewsLoaderProvider : LoadStateListener {

    val tracking: Tracking

    /** What the screen is tracked under; null while there is nothing to report. */
    val newsLoader: NewsLoader?

    fun setLoadingState(loading: Boolean, emptyInfoLoading: Boolean)

    fun onLoadMore(page: Int)
}
