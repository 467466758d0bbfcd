package unnamed

/**
 * A view that inflates its own layout.
 */
interface LayoutView {
    fun getLayoutId(): Int
}
