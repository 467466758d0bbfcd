/*
 * Plays one Brightcove video inside a WebView page and exposes it through the Player interface.
 * onCreate reads the video, the player and an optional preroll from the arguments. onCreateView
 * inflates the container only once and then reuses it, because the instance is retained.
 * onViewCreated configures the WebView and installs the JsBridge, then either starts a FreeWheel
 * preroll or loads the page directly. Page events reach JsBridge, which tracks whether the video
 * is playing and sends broadcasts. FullscreenChromeClient lays the page's fullscreen view over the
 * activity and switches to immersive system UI.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import com.telsanex.gala.fr.R
import com.telsanex.youpub.ads.PrerollFreewheelConfig
import com.telsanex.youpub.ads.PrerollPlacement
import com.telsanex.youpub.ads.freewheel.FreeWheelAdPreroll
import java.lang.ref.WeakReference
import timber.log.Timber

// Brightcove player hosted in a WebView
class VideoPlayerFragment : Fragment(), Player {

    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    /**
     * These three views outlive onDestroyView because the instance is retained; only onDestroy
     * nulls them.
     */
    var container: ViewGroup? = null
    private lateinit var videoId: String
    private lateinit var playerId: String
    private var chromeClient: FullscreenChromeClient? = null
    /**
     * Null means there is nothing pending; true means playback was stopped by onPause or a detach
     * and should restart on onResume or the next attach, and the value is cleared once used.
     */
    private var resumePlayback: Boolean? = null
    private var containerRef: WeakReference<ViewGroup>? = null
    private var jsBridge: JsBridge? = null
    private var eventListener: PlayerEvents.Listener? = null
    override var uniqueId: String = ""
    private var stateListener: VideoPlayerListener? = null
    private var destination: String? = null
    private var directToFullscreen: Boolean = false
    /**
     * Holds the system UI flags from before the first fullscreen; setFullscreen(false) and
     * onDestroy put them back.
     */
    private var savedUiVisibility: Int? = null
    private var prerollConfig: PrerollFreewheelConfig? = null
    private var preroll: FreeWheelAdPreroll? = null
    /**
     * Set by play() while a preroll runs, cleared by pause(), and used once by JsBridge.onReady.
     */
    private var playWhenReady = false

    override fun setFullscreen(fullscreen: Boolean) {
        val activity = requireActivity()
        val decorView = activity.window.decorView
        if (fullscreen) {
            // The flags are captured only once, so a second fullscreen call cannot replace the
            // original flags with the immersive ones.
            if (savedUiVisibility == null) {
                savedUiVisibility = decorView.systemUiVisibility
            }
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            // If fullscreen was never entered, the flags fall back to 0, which means no flags.
            decorView.systemUiVisibility = savedUiVisibility ?: 0
        }

        // A custom view that is showing gets its padding recomputed for the new system bars.
        chromeClient?.applyWindowInsets()
    }

    override fun setListener(listener: PlayerEvents.Listener?) {
        eventListener = listener
    }

    override fun loadVideo(brighcoveId: String, reload: Boolean) {
        // Asking for the same id does nothing. A new id is also written into the arguments so they
        // keep matching the shown video, and then the whole page is rebuilt.
        if (videoId != brighcoveId) {
            arguments?.putString("extra_video_id", brighcoveId)
            videoId = brighcoveId
            loadHtml()
        }
    }

    override fun play() {
        // While the preroll runs the video waits: it plays once its page is ready.
        if (preroll != null) {
            playWhenReady = true
            return
        }
        // With no bridge yet (before onViewCreated) the call is silently skipped.
        jsBridge?.evaluateScript("pmPlayer.play()")
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        // Noop
    }

    override fun onControlsVisibilityChanged(visible: Boolean) {
        // Noop
    }

    override fun attachToContainer(group: ViewGroup?) {
        // Attaching to the group that already holds the player skips the move, but the listener
        // and the play check below still run.
        if (containerRef?.get() != group) {
            containerRef?.clear()

            if (group != null) {
                containerRef = WeakReference(group)

                // move view to container
                view?.let { view ->
                    (view.parent as? ViewGroup)?.removeView(view)
                    // The group is emptied so that the player is its only child and fills it.
                    if (group.childCount > 0) {
                        group.removeAllViews()
                    }
                    group.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
        // The tracker the screen set is told on each attach, including one to the same container.
        if (group != null) stateListener?.onPlayerAttached(this)

        // A null bridge also passes this check (null != true). In that case, with a preroll
        // running, play() only sets playWhenReady.
        if (jsBridge?.playing != true) {
            play()
        }
    }

    /**
     * Builds the player page from a template whose placeholders are replaced below. The page
     * script calls the "Android" interface, so the bridge has to be added before this runs, as
     * onViewCreated does. Nothing happens when the WebView is gone.
     */
    private fun loadHtml() {
        webView?.let {
            val file = "<!doctype html><html><head><meta charset=\"UTF-8\"></head><body style=\"background:#000000;\"><div style=\"max-width: 100%\"> \n" +
                "  <video-js id=\"pmPlayer\"\n" +
                "    data-video-id=\"[VIDEO_ID]\"\n" +
                "    data-account=\"[ACCOUNT_ID]\"\n" +
                "    data-player=\"[PLAYER_ID]\"\n" +
                "    data-embed=\"default\"\n" +
                "    controls=\"\"\n" +
                "    [AUTOPLAY]\n" +
                "    data-application-id=\"[DESTINATION]\"\n" +
                "    class=\"vjs-fluid\"></video-js>\n" +
                "</div>\n" +
                "<script\n" +
                "  src=\"//players.brightcove.net/[ACCOUNT_ID]/[PLAYER_ID]_default/index.min.js\">\n" +
                "</script>\n" +
                "<script>var pmPlayer = null;(function() {\n" +
                "   pmPlayer = videojs.getPlayer('pmPlayer');\n" +
                "   pmPlayer.ready(function() {\n" +
                "       Android.onReady();\n" +
                "   });\n" +
                "   pmPlayer.on('loadedmetadata', function() {\n" +
                "       Android.onLoadedMetadata();\n" +
                "   });   pmPlayer.on('play', function() {\n" +
                "       Android.onPlay();\n" +
                "   });   pmPlayer.on('pause', function() {\n" +
                "       Android.onPause();\n" +
                "   });   pmPlayer.on('loadstart', function() {\n" +
                "       Android.onLoadStart();\n" +
                "   });   pmPlayer.on('ended', function() {\n" +
                "       Android.onEnded();\n" +
                "   });   pmPlayer.on('error', function() {\n" +
                "       Android.onError();\n" +
                "   });})();</script></body></html>"
            // The script src is protocol-relative, so it takes its scheme from this base URL. The
            // account slot receives the provider's ad unit id, a null destination becomes empty,
            // and autoplay is added only when the preference is on (default false).
            it.loadDataWithBaseURL(
                "https://www.publisher.example/",
                file.replace("[VIDEO_ID]", videoId)
                    .replace("[PLAYER_ID]", playerId)
                    .replace("[ACCOUNT_ID]", YoupubConfigLoader.getOrCreateProvider(requireContext()).getAdUnitId(requireContext()))
                    .replace("[DESTINATION]", destination ?: "")
                    .replace("[AUTOPLAY]", if (PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .getBoolean(
                                requireContext().getString(R.string.pref_key_autoplay_video_enabled),
                                false
                            )) "autoplay=\"any\"" else ""),
                "text/html",
                Charsets.UTF_8.toString(),
                null
            )
        }
    }

    /** Lets the page take touches and play, or not while the screen shows something else. */
    fun setPlayerEnabled(enabled: Boolean) {
        // A disabled WebView also pauses, which clears any pending play after a preroll.
        webView?.isEnabled = enabled
        if (!enabled) {
            pause()
        }
    }

    /** Shows or hides the player's controls. */
    fun setControlsEnabled(enabled: Boolean) {
        // The Boolean is interpolated as true or false into the script call.
        jsBridge?.evaluateScript("pmPlayer.controls($enabled)")
    }

    /** Takes the video back to its start. */
    fun resetPlayback() {
        jsBridge?.evaluateScript("pmPlayer.currentTime(0)")
    }

    /** Whether the video starts by itself once loaded. */
    fun setAutoPlayEnabled(enabled: Boolean) {
        jsBridge?.evaluateScript("pmPlayer.autoplay($enabled)")
    }

    override fun pause() {
        // Clearing the flag stops onReady from starting a video after a pause asked for during the
        // preroll.
        playWhenReady = false
        jsBridge?.evaluateScript("pmPlayer.pause()")
    }

    override fun setStateListener(listener: VideoPlayerListener?) {
        stateListener = listener
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while a page fullscreen view is showing; it closes that view and
        // leaves immersive mode.
        if (chromeClient?.customViewLayout != null) {
            chromeClient?.onHideCustomView()
            return true
        }

        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        chromeClient?.applyWindowInsets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retained instance keeps the WebView, the loaded page and the preroll through
        // configuration changes, which is why onCreateView and onViewCreated reuse what they find.
        retainInstance = true

        requireArguments().apply {
            // A missing video id or player id makes requireNotNull throw. The unique id defaults
            // to the video id.
            videoId = requireNotNull(getString("extra_video_id"))
            uniqueId = requireNotNull(getString("extra_unique_id", videoId))
            playerId = requireNotNull(getString("extra_webview_player_id"))
            if (containsKey("extra_tracking_brightcove_destination")) destination =
                getString("extra_tracking_brightcove_destination")
            if (containsKey("extra_sync_is_header_integration")) getBoolean(
                "extra_sync_is_header_integration",
                false
            )
            if (containsKey("extra_direct_to_fullscreen")) directToFullscreen =
                getBoolean("extra_direct_to_fullscreen", false)
            // Only the FreeWheel part of the placement is kept; startPreroll clears it once it has
            // been used.
            if (containsKey("extra_ads_preroll_config")) prerollConfig =
                getParcelable<PrerollPlacement>("extra_ads_preroll_config")?.freewheel
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation happens only once. Later calls return the retained container with the same
        // loaded page, its views' context now pointing at the current activity.
        if (container == null) {
            // The MutableContextWrapper lets the next line point the retained views at each new
            // activity without inflating again.
            container =
                inflater.cloneInContext(MutableContextWrapper(requireContext())).inflate(R.layout.youpub_f_videoplayer_webview, parent, false) as ViewGroup
            webView = container?.findViewById(R.id.webview)
            progressBar = container?.findViewById(R.id.progress)
        }
        (container?.context as? MutableContextWrapper)?.baseContext = requireContext()

        // The listener is added on every onCreateView and removed in onDestroyView, where view is
        // this same container.
        container?.addOnAttachStateChangeListener(attachListener)

        return container
    }

    override fun onDestroy() {
        super.onDestroy()

        // The bridge is removed and the ad released before the WebView is destroyed.
        webView?.removeJavascriptInterface("Android")
        jsBridge = null
        preroll?.destroyAd()
        preroll = null
        webView?.destroy()
        webView = null
        progressBar = null
        container = null

        containerRef?.clear()
        containerRef = null

        // System UI flags saved by fullscreen are restored, and FLAG_FULLSCREEN is cleared from
        // the window.
        activity?.let {
            it.window?.let { window ->
                with (window) {
                    savedUiVisibility?.let { uiVisibility ->
                        decorView.systemUiVisibility = uiVisibility
                    }
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The retained container is detached from its old parent so that the next onCreateView can
        // return it for a new one; a view that still has a parent cannot be added again.
        container?.let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(it)
        }

        view?.removeOnAttachStateChangeListener(attachListener)

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()

        requireActivity().let {
            // During a configuration change the retained page keeps playing, so only a real pause
            // stops the video and records that it should resume.
            if (!it.isChangingConfigurations) {
                jsBridge?.apply {
                    if (playing) {
                        pause()
                        resumePlayback = true
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()

        // The resume request is used once; a later onResume with no pause in between does nothing.
        resumePlayback?.let {
            if (it) play()
            resumePlayback = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // saveState here and restoreState in onViewStateRestored carry the WebView's state across
        // recreation.
        webView?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retained WebView keeps its settings, bridge and loaded page.
        if (jsBridge != null) return
        webView?.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            with(settings) {
                javaScriptEnabled = true
                useWideViewPort = false
                domStorageEnabled = true
                // Compatibility mode lets the page load some http content under its https base.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webViewClient = PlayerWebViewClient()
            chromeClient = FullscreenChromeClient().also {
                webChromeClient = it
            }
            with(settings) {
                webView?.settings?.allowFileAccessFromFileURLs = true
            }
            // Removing first ensures that only one "Android" object is exposed.
            removeJavascriptInterface("Android")
            jsBridge = JsBridge()
            addJavascriptInterface(jsBridge, "Android")
        }

        // The preroll runs first; the page loads once it ends.
        if (preroll != null || startPreroll()) return
        loadHtml()
    }

    /** Runs the placement's FreeWheel preroll in its container, once; false when there is none to run. */
    private fun startPreroll(): Boolean {
        // With no config, or no preroll container in the layout, nothing runs and false lets the
        // caller load the page. In the second case the config is kept.
        val config = prerollConfig ?: return false
        val adContainer = container?.findViewById<ViewGroup>(R.id.preroll_container) ?: return false
        // Clearing the config here makes the preroll run at most once for this fragment.
        prerollConfig = null
        val ad = FreeWheelAdPreroll(config.toBundle())
        preroll = ad
        // When prepareAd returns false, the ad is dropped and the result false makes the page load
        // right away.
        if (!ad.prepareAd(adContainer, prerollEvents)) preroll = null
        return preroll != null
    }

    /**
     * Once the preroll ends, or fails (no ad), the video's page loads; the video plays when a play
     * was asked for meanwhile (and not paused since).
     */
    private val prerollEvents = object : AdEvents {
        override fun onAdViewReady(adView: View?) {}

        override fun onAdStarted() {}

        override fun onAdError(message: String) {
            Timber.d("preroll not shown: %s", message)
            // A failed ad is handled like a finished one, so the video page still loads.
            onAdCompleted()
        }

        override fun onAdCompleted() {
            preroll?.destroyAd()
            preroll = null
            // A play() that arrived during the ad is carried out by onReady once the new page is
            // ready.
            loadHtml()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { webView?.restoreState(it) }
    }

    /**
     * Runs the block on the UI thread only if the fragment is at least RESUMED; otherwise the
     * block is dropped, not queued. JavascriptInterface calls arrive off the main thread, so this
     * is how bridge events reach the views.
     */
    private fun runWhenResumed(fragment: VideoPlayerFragment, block: () -> Unit) {
        fragment.activity?.let { activity ->
            val discoverPosition = fragment.lifecycle
            if (discoverPosition.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                activity.runOnUiThread { block() }
            }
        }
    }

    /**
     * Moves between containers are covered too: leaving the window pauses and records a resume,
     * and the next attach resumes.
     */
    private var attachListener: View.OnAttachStateChangeListener? = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            webView?.onResume()
            resumePlayback?.let {
                // The recorded request is carried out and then cleared, so a later attach does
                // nothing.
                if (it) play() else pause()
                resumePlayback = null
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
            jsBridge?.apply {
                if (playing) {
                    // The resume is recorded before the pause, because the pause only reaches the
                    // page asynchronously.
                    resumePlayback = true
                    pause()
                }
            }
            webView?.onPause()
        }
    }

    /**
     * Handles the page's own fullscreen: the page supplies a view, which is shown over the whole
     * activity until the page or Back hides it.
     */
    private inner class FullscreenChromeClient : WebChromeClient() {

        var customViewCallback: WebChromeClient.CustomViewCallback? = null
        var customViewLayout: FrameLayout? = null

        override fun onHideCustomView() {
            // Nothing needs undoing if no custom view is showing, but immersive mode is still
            // left.
            customViewLayout?.let {
                DeviceHelper.setGone(it)
                (activity?.window?.decorView as? ViewGroup)?.removeView(it)
                customViewLayout = null

                // The callback tells the WebView that its fullscreen view is gone.
                customViewCallback?.onCustomViewHidden()
            }
            setFullscreen(false)
        }

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            customViewCallback = callback

            with(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) {
                FrameLayout(requireActivity()).also { layout ->
                    layout.setBackgroundColor(Color.BLACK)
                    // A clickable black layout keeps touches from reaching the screen underneath.
                    layout.isClickable = true
                    layout.addView(view, this)
                    (activity?.window?.decorView as? ViewGroup)?.addView(layout, this)
                    customViewLayout = layout
                }
            }

            setFullscreen(true)
        }

        fun applyWindowInsets() {
            // While a custom view is showing, its layout is padded by the system window insets so
            // the controls stay clear of the bars; otherwise the padding is reset to zero.
            customViewLayout?.doOnApplyWindowInsets { v, insets, _ ->
                customViewLayout?.also {
                    v.setPaddingRelative(
                        insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom
                    )
                } ?: run {
                    v.setPaddingRelative(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Receives the page script's calls made through Android.* and runs pmPlayer script calls back
     * into the page.
     */
    private inner class JsBridge {
        /**
         * Written from the JavaScript thread and read on the main thread, so it is volatile.
         */
        @Volatile
        var playing = false

        @JavascriptInterface
        fun onReady() {
            // The player is ready: show the WebView and hide the progress bar
            runWhenResumed(this@VideoPlayerFragment) {
                webView?.apply { DeviceHelper.setVisible(this) }
                progressBar?.let { DeviceHelper.setGone(it) }
                // The pending play from the preroll period is used once.
                if (playWhenReady) {
                    playWhenReady = false
                    play()
                }
            }
        }

        @JavascriptInterface
        fun onLoadedMetadata() {
            runWhenResumed(this@VideoPlayerFragment) {
                // The page enters its own fullscreen, which arrives in
                // FullscreenChromeClient.onShowCustomView.
                if (directToFullscreen) {
                    evaluateScript("pmPlayer.enterFullScreen()")
                }
            }
        }

        @JavascriptInterface
        fun onLoadStart() {
            // The player takes the video: its audience tracker is told which one.
            runWhenResumed(this@VideoPlayerFragment) {
                (container as? BaseVideoView)?.let { stateListener?.onVideoSelected(this@VideoPlayerFragment, Video(videoId, null), it) }
            }
        }

        @JavascriptInterface
        fun onPlay() {
            // The playing flag follows the page's play and pause events, so it drives resume
            // decisions in onPause, in the detach listener and in attachToContainer.
            playing = true
        }

        @JavascriptInterface
        fun onPause() {
            playing = false
        }

        @JavascriptInterface
        fun onEnded() {
            playing = false
            sendPlayerEvent("event_on_video_completed")
        }

        @JavascriptInterface
        fun onError() {
            playing = false
            sendPlayerEvent("event_on_video_error")
        }

        /** The video's end or error goes to the screen as the local broadcast its receiver waits for. */
        private fun sendPlayerEvent(type: String) = runWhenResumed(this@VideoPlayerFragment) {
            // When the fragment is not resumed, runWhenResumed drops the broadcast.
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("action_video_player_event").putExtra("key_event_type", type))
        }

        fun evaluateScript(s: String, callback: ValueCallback<String>? = null) {
            webView?.apply {
                // The script goes through a "javascript:" prefix, and any result is discarded.
                evaluateJavascript("javascript:$s", null)
            }
        }
    }
}
