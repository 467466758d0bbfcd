package unnamed

/**
 * The "My Stars" screen: shown how many stars are followed, each time it changes.
 */
interface MyStarsListener {
    fun showFollowedCount(count: Int)
}
