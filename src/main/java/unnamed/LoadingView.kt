/*
 * A ScreenView that can be told to show or hide loading.
 */
package unnamed

interface LoadingView : ScreenView {
    fun setLoading(loading: Boolean)
}
