package unnamed

/**
 * Listener of page change event
 */
interface PageChangeListener {
    /**
     * Called when page is changed
     * @param position The position of page changed
     */
    fun onPageChanged(position: Int)
}
