/*
 * Shows web video content for a deep link whose authority matches the news-video host resource;
 * the controller is built from the link's last path segment. The controller then calls openUrl to
 * render HTML in the WebView, loadUrl to hand off to a DailyMotion screen or a custom tab
 * (finishing this one), and showProgress and setText for feedback. The WebView and the progress
 * overlay are looked up lazily on first use. Back steps through web history before leaving, and
 * page state is kept across recreation.
 */
package tv.zenbetix.people.ui.video

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar
import com.telsanex.gala.fr.R
import timber.log.Timber
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.DeviceHelper
import unnamed.NewsLoader
import unnamed.ToolbarActivity
import unnamed.VideoWebArgs
import unnamed.VideoWebContentController
import unnamed.VideoWebContentListener
import unnamed.VideoWebContentSubcomponent

class VideoWebContentActivity : ToolbarActivity<VideoWebContentController>(), VideoWebContentListener {

    private val webViewLazy = lazy { findViewById<WebView>(R.id.web_content) }
    private val progressLayoutLazy = lazy { findViewById<FrameLayout>(R.id.progress_layout) }

    override fun getLayoutResId() = R.layout.activity_web_content

    override val pageInfo: NewsLoader?
        get() = null

    /**
     * Returns null without finishing when there is no data or the authority is a different host.
     */
    override fun buildScreenComponent(): VideoWebContentController? {
        val intent = intent

        intent.data?.let {
            if (getString(R.string.host_news_video) == it.authority) {
                val deepLink = it.lastPathSegment!!

                return (AppComponentProvider.get(this)
                    .videoWebContentBuilder()
                    .setDataArgs(VideoWebArgs(ActivityScreenHost(this), this, deepLink))
                    .build() as VideoWebContentSubcomponent)
                    .getController()
            }
        }

        return null
    }

    /**
     * Shows the progress overlay from page start until page finish, including for the HTML that
     * openUrl loads.
     */
    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            showProgress(false, false)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgress(true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("VideoWebContentActivity")

        // This client must be set before any load so that progress callbacks arrive. JavaScript
        // and DOM storage are on, and the wide viewport with overview mode fits the page to the
        // screen width.
        webView.webViewClient = webViewClient

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.defaultTextEncodingName = "utf-8"
    }

    override fun onDestroy() {
        // Detaches the client so page callbacks no longer reach a destroyed activity.
        webView.webViewClient = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The page history saved in onSaveInstanceState is put back into the WebView from the same
        // bundle.
        webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun showProgress(show: Boolean, bottom: Boolean) {
        if (show) {
            progressLayout.visibility = View.VISIBLE
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    override fun setText(message: CharSequence) {
        Snackbar.make(webView, message, Snackbar.LENGTH_LONG).show()
    }

    override fun openUrl(html: String) {
        // Relative links in the HTML resolve against this fixed base URL. A null MIME type is
        // treated as text/html.
        webView.loadDataWithBaseURL("https://www.news-site.example", html, null, "UTF-8", null)
    }

    override fun loadUrl(url: String) {
        // For a URL such as ".../video/abc", "abc" is passed to DailyMotionActivity as the video
        // ID. Any other URL opens in a custom tab, and both paths close this screen.
        if (url.contains("www.dailymotion.com")) {
            val videoId = Uri.parse(url).lastPathSegment!!

            startActivity(Intent(this, DailyMotionActivity::class.java).apply {
                putExtra("video.videoID", videoId)
            })
        } else {
            DeviceHelper.openCustomTab(this, url)
        }

        finish()
    }

    // The activity's lifecycle steps, which the page view's defaults also name.
    public override fun onStart() = super<ToolbarActivity>.onStart()

    public override fun onPause() = super<ToolbarActivity>.onPause()

    public override fun onStop() = super<ToolbarActivity>.onStop()

    private val progressLayout: FrameLayout
        get() = progressLayoutLazy.value

    private val webView: WebView
        get() = webViewLazy.value
}
