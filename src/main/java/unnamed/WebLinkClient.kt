package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Takes the links tapped in an article's body: a link of the site (the body is loaded under its
 * address) opens that page in the app, any other one is handed to whatever opens it. Without a
 * detail view the web view follows the link itself.
 */
class WebLinkClient(context: Context, private val newsDetailView: NewsDetailView?) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        openLink(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = openLink(Uri.parse(url))

    private fun openLink(uri: Uri): Boolean {
        val detailView = newsDetailView ?: return false
        if (SITE_HOST.equals(uri.host, ignoreCase = true)) {
            detailView.openUri(uri)
        } else {
            detailView.startActivityIntent(Intent(Intent.ACTION_VIEW, uri))
        }
        return true
    }

    companion object {
        /** The host of the address an article's HTML is loaded under (see NewsDetailAdapter). */
        const val SITE_HOST = "www.magazine.example"
    }
}
