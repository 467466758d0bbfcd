package tv.zenbetix.people.ui.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the Dailymotion video whose id is the extra "video.videoID" in Dailymotion's web player;
 * without an id there is nothing to play and it closes.
 */
class DailyMotionActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra("video.videoID")
        if (videoId.isNullOrEmpty()) {
            finish()
            return
        }
        webView = WebView(this).also {
            it.settings.javaScriptEnabled = true
            it.settings.mediaPlaybackRequiresUserGesture = false
            setContentView(it)
            it.loadUrl("https://www.dailymotion.com/embed/video/$videoId?autoplay=1")
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
