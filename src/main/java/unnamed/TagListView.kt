package unnamed

/**
 * The news list of a tag, as its controller drives it.
 */
interface TagListView {
    fun setTitle(title: String?)

    fun showItems(data: List<NewsItem>)

    fun onCountChanged(d: Int)

    fun setLoadingState(loading: Boolean, error: Boolean)

    /** Whether more pages can be asked for. */
    fun onFlagChanged(flag: Boolean)
}
