package unnamed

/**
 * A list that loads its next page when its grid asks for it.
 */
interface LoadMoreListener {
    fun loadMore(page: Int)
}
