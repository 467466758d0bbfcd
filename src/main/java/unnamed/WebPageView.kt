/*
 * Extends TextDisplay and BaseView with two operations that each take a URL string.
 */
package unnamed

interface WebPageView: TextDisplay, BaseView {
    fun openUrl(url: String)

    fun loadUrl(url: String)
}
