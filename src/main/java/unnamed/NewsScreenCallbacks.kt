/*
 * Extends ScreenView with two callbacks that take no arguments, onRetry and onLoadMore.
 */
package unnamed

interface NewsScreenCallbacks : ScreenView {
    fun onRetry()
    fun onLoadMore()
}
