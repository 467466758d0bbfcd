package unnamed

/**
 * A screen that loads its content: it shows the loading state, and whether the load is a refresh
 * of content already shown.
 */
interface NewsContentView : ScreenView {
    fun setLoading(loading: Boolean, refreshing: Boolean)
}
