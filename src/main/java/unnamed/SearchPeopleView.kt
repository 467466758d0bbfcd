package unnamed

/**
 * The star search screen: shown the stars found, whether the server is still asked, and whether
 * nothing was found.
 */
interface SearchPeopleView {
    fun showItems(items: List<People2>?)

    fun showProgress(show: Boolean, animate: Boolean)

    fun setEmptyState(empty: Boolean)
}
