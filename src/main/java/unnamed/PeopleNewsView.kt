package unnamed

/**
 * A star's news tab: its list, whether a page is loading or failed, and whether more remain.
 */
interface PeopleNewsView : ArticleListView {
    fun setLoadingState(loading: Boolean, error: Boolean)

    fun setHasMore(hasMore: Boolean)
}
