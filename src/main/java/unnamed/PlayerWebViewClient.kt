package unnamed

import android.webkit.WebViewClient

/**
 * The web player's client: the page and what it loads stay in the player's WebView.
 */
class PlayerWebViewClient : WebViewClient()
