package unnamed

/**
 * What a news grid's adapter tells its list: the item tapped, besides its flag and count.
 */
interface LoadStateListener : ValueListener {
    fun onItemClick(position: Int, item: NewsItem)
}
