/*
 * Holds the views of one news article page, configuring the WebView body and lead text size from
 * the stored text-size offset and serving its video, autoplay and config state to
 * NewsItemCallbacks users through accessors. Subclasses supply bindArticle, which refreshContent
 * reruns when live countdown state changes. loadBanner builds ad targeting from the current
 * article and loads the banner once per holder. A SharedPreferences listener is registered only
 * while the item view is attached, so font size changes reach attached rows. applyTintColor casts
 * this to ArticleDetailViewHolder, so it requires that subclass.
 */
package unnamed

import kotlin.Pair
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.view.GenericBannerView
import timber.log.Timber
import tv.zenbetix.people.data.network.pojo.Live

abstract class NewsViewHolder(
    view: View,
    private val lifecycleOwner: LifecycleOwner,
    private val preferenceController: AppPreferences,
    val layoutInflater: LayoutInflater,
    private val advertExtraInfoScheme: String,
    private val adAlias: String?,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val remoteConfig: RemoteConfig,
    private val autoPlayListener: Refreshable,
    protected var newsDetailView: NewsDetailView?
) : RecyclerView.ViewHolder(view), View.OnAttachStateChangeListener, NewsItemCallbacks {
    /**
     * Read by loadBanner for ad targeting and by refreshContent, which does nothing while it is
     * null.
     */
    var article: NewsDetail? = null

    // chrono live
    var live: Live? = null
    /**
     * When true, applyTintColor also runs the changeColor script inside the WebView body.
     */
    var tintWebView = false
    /**
     * Set before the ad loads, so a repeated loadBanner call returns early for the same holder.
     */
    var bannerLoaded = false
    /**
     * Last applied tint; applyTintColor returns early when asked for the same color again.
     */
    var tintColor: Int? = null
    var titleVisible = false
    /**
     * Whether the countdown was visible on the previous updateLiveInfo call, so the article is
     * rebound only when the countdown appears or disappears.
     */
    var liveCountdownShown = false
    /**
     * Passed into the AdContext built by loadBanner.
     */
    var adTypeHp = false

    private var autoPlayEnabled: Boolean = false
    private var videoPlaying = false
    private var video: Video2? = null
    private var extraInfoScheme: String? = null

    /**
     * Set at the start of loadBanner, even when that call then hides the banner or returns early.
     */
    var bannerRequested = false

    val newsHashtag: TextView? = view.findViewById(R.id.news_hashtag)
    val newsTitleSeo: TextView = itemView.findViewById(R.id.news_title_seo)

    val newsDetailPicture: ImageView? = itemView.findViewById(R.id.news_detail_picture)
    val newsBody: WebView = itemView.findViewById(R.id.news_body) //affuiche tous le html
    val newsLead: TextView = itemView.findViewById(R.id.newsLead) //chapo
    val associatedPeopleContainer: FlexboxLayout = itemView.findViewById(R.id.associatedPeopleContainer)
    val peopleUnderlineView: View = itemView.findViewById(R.id.peopleUnderlineView) //barre de couleur
    var adsBanner: GenericBannerView = itemView.findViewById(R.id.adsBanner) // banniere publicitaire
    val hashTagContainer: FlexboxLayout = itemView.findViewById(R.id.hashTagContainer)

    val liveInfoTextView: TextView? = itemView.findViewById(R.id.liveInfoTV)
    val videoPlayerContainer: ViewGroup? = itemView.findViewById(R.id.videoPlayerContainer)

    //live
    val countDownSpan: kotlin.Lazy<TextAppearanceSpan> = lazy(TextSpanProvider(1, this))
    /**
     * Spans are created on first countdown render: provider index 1 gives the countdown style,
     * index 0 the value style.
     */
    val valueSpan: kotlin.Lazy<TextAppearanceSpan> = lazy(TextSpanProvider(0, this))

    /**
     * Receives the newsDetailView held at construction; assigning newsDetailView later does not
     * update this client.
     */
    var webLinkClient: WebLinkClient = WebLinkClient(itemView.context, newsDetailView)
    val tagClickListener: TagClickListener = TagClickListener()
    val liveSpannable: SpannableStringBuilder = SpannableStringBuilder()
    /**
     * The item view cast to ViewGroup, used as the layout parent when inflating the banner loading
     * view.
     */
    private val container: ViewGroup

    val webSettings: WebSettings get() = newsBody.settings

    /**
     * A hashtag click reads the view's tag as a string and opens it with showTitle only when it is
     * non-empty.
     */
    init {
        newsHashtag?.setOnClickListener {
            val tag: String = newsHashtag?.tag as String
            Timber.d("tag path= %s", tag)
            if (!tag.isNullOrEmpty()) {
                newsDetailView?.showTitle(tag)
            }
        }
        container = itemView as ViewGroup
        itemView.addOnAttachStateChangeListener(this)
        // webView
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.displayZoomControls = false
        webSettings.builtInZoomControls = false
        webSettings.defaultTextEncodingName = "utf-8"
        newsBody.isScrollContainer = false
        // The stored offset is added to a base of 16: an offset of 2 gives 18, used both as the
        // WebView default font size and as the lead text size in sp.
        var offset = preferenceController.newsTextSizeOffset
        offset += 16
        webSettings.defaultFontSize = offset
        newsLead.setTextSize(TypedValue.COMPLEX_UNIT_SP, offset.toFloat())
        // Applies only on API 22 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            newsBody.setVerticalScrollbarOverlay(false)
        }
        newsBody.setWebViewClient(webLinkClient)
        // Tag chips route their clicks to the same newsDetailView as the hashtag.
        tagClickListener.handler = newsDetailView
    }

    abstract fun bindArticle(article: NewsDetail?)

    override fun getRemoteConfig(): RemoteConfig {
        return this.remoteConfig
    }

    override fun getExtraInfoScheme(): String? {
        return this.extraInfoScheme
    }

    override fun getWebSchedule(): Video2? {
        return this.video
    }

    /**
     * Hands this holder to DeviceHelper, which works through the accessors above.
     */
    override fun attachVideoView(context: Context, attached: Boolean) {
        DeviceHelper.attachVideoView(this, context, attached)
    }

    override fun setVideo(video: Video2?) {
        this.video = video
    }

    override fun getPreferenceController(): AppPreferences? {
        return this.preferenceController
    }

    override fun getContainer(): ViewGroup? {
        return this.videoPlayerContainer
    }

    override fun setAutoPlayEnabled(autoPlayEnabled: Boolean) {
        this.autoPlayEnabled = autoPlayEnabled
    }

    override fun canAutoPlay(context: Context): Boolean {
        return DeviceHelper.canAutoPlay(this, context)
    }

    override fun isVideoPlaying(): Boolean {
        return this.videoPlaying
    }

    override fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying
    }

    override fun isAutoPlayEnabled(): Boolean {
        return this.autoPlayEnabled
    }

    override fun getAutoPlayListener(): Refreshable? {
        return this.autoPlayListener
    }

    override fun getVideoPlayerHelper(): VideoPlayerHelper? {
        return videoPlayerHelper
    }


    /**
     * Shakes the people container when it is visible: eleven keyframes swing rotation between -9
     * and 9 degrees and back to 0 over 2000 ms; repeatCount 1 plays it twice, about 4 seconds in
     * all.
     */
    fun animateRotation() {
        if (DeviceHelper.isVisible(associatedPeopleContainer)) {
            val keyFrames: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(associatedPeopleContainer,
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(
                    0.1f, -9.0f), Keyframe.ofFloat(0.2f, -9.0f), Keyframe.ofFloat(0.3f, 9.0f), Keyframe.ofFloat(
                    0.4f, -9.0f), Keyframe.ofFloat(0.5f, 9.0f), Keyframe.ofFloat(0.6f, -9.0f), Keyframe.ofFloat(
                    0.7f, 9.0f), Keyframe.ofFloat(0.8f, -9.0f), Keyframe.ofFloat(0.9f, 9.0f), Keyframe.ofFloat(
                    1.0f, 0.0f))).setDuration(2000)
            keyFrames.repeatCount = 1
            keyFrames.start()
        }
    }

    /**
     * Paired with the unregister on detach, so detached holders stop receiving text-size changes.
     */
    override fun onViewAttachedToWindow(view: View) {
        preferenceController.prefs.get().registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onViewDetachedFromWindow(view: View) {
        preferenceController.prefs.get().unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun showVideo() {
        videoPlayerContainer?.let { DeviceHelper.setVisible(it) }
    }


    /**
     * Declared after init, but property initializers run in order, so it is set by the end of
     * construction, before any attach callback reads it. Reacts only to the text-size key and
     * recomputes 16 plus the offset as init does.
     */
    private val preferenceListener : SharedPreferences.OnSharedPreferenceChangeListener =
        object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
                if (TextUtils.equals(key, "PREF_NEWS_TEXT_SIZE_OFFSET")) {
                    var offset = preferenceController.newsTextSizeOffset
                    val fontsize = 16 + offset
                    webSettings.defaultFontSize = fontsize
                    newsLead.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize.toFloat())
                }
            }
        }

    /**
     * Hides the banner when there is no ad alias or no article; otherwise it loads at most once,
     * skipping when a banner is already loaded or the article body is null.
     */
    fun loadBanner() {
        bannerRequested = true
        if (adAlias != null) {
            val isCpi = article
            if (isCpi != null) {
                if (bannerLoaded || isCpi.body == null) {
                    return
                }
                Timber.d("loadBanner: ${isCpi.title}")
                bannerLoaded = true
                val params: MutableList<Pair<String, String>> = ArrayList<Pair<String, String>>()
                // Keywords are joined with commas under the keywords key, so ["a","b"] gives
                // ("keywords", "a,b"); an empty or null list adds no keywords entry.
                var keywords = isCpi.keywords.orEmpty()
                if (keywords.isNotEmpty()) {
                    if (!isCpi.keywords.isNullOrEmpty()) {
                        params.add(Pair(
                            TAG_NAME,
                            TextUtils.join(TAG_SPLITTER, isCpi.keywords))
                        )
                    }
                }
                val rubricId = isCpi.category
                // The section entry is always added, with an empty string when the category is
                // null.
                params.add(Pair(RUBRIC, rubricId.orEmpty()))

                // advertExtraInfoScheme is a format string filled with the article's apiId.
                adsBanner.adContext = AdContext(isCpi.apiId, String.format(advertExtraInfoScheme, isCpi.apiId), isCpi.title, null, null, adTypeHp, params.toTypedArray())

                // Inflated with the container for layout params but not attached; the banner shows
                // it while the ad loads.
                val view = layoutInflater.inflate(R.layout.view_loading, container, false)
                adsBanner.hasLoadingView = true
                adsBanner.loadingView = view
                adsBanner.handler = AdHandler()

                adsBanner.adAlias = adAlias
                // The banner observes the lifecycle before loading, and the same owner is passed
                // to loadAd.
                adsBanner.observeLifecycle(lifecycleOwner)
                adsBanner.loadAd(lifecycleOwner)
            } else {
                DeviceHelper.setGone(adsBanner)
            }
        } else {
            DeviceHelper.setGone(adsBanner)
        }
    }

    /**
     * Stores the live, then picks one of four cases. No live: hide the text. Invalid or not
     * scheduled: rebind the article and hide the text. Time remaining: rebuild the countdown on
     * every call and rebind only the first time it is shown. Time used up: hide the text,
     * rebinding once if the countdown had been shown.
     */
    fun updateLiveInfo(live: Live?) {
        this.live = live;
        if (live != null) {
            if (!LiveUtils.isValid(live) || !LiveUtils.isScheduled(live)) {
                refreshContent()
                liveInfoTextView?.let { DeviceHelper.setGone(it) }
            } else if (LiveUtils.remainingTime(live) > 0) {
                // The shared builder is emptied of text and spans before each countdown is rebuilt
                // into it.
                liveSpannable.clear()
                liveSpannable.clearSpans()
                liveInfoTextView?.text = LiveUtils.buildCountDown(live, itemView.context, liveSpannable, countDownSpan.value, valueSpan.value)
                liveInfoTextView?.let { DeviceHelper.setVisible(it) }
                if (!liveCountdownShown) {
                    liveCountdownShown = true
                    refreshContent()
                }
            } else {
                if (liveCountdownShown) {
                    liveCountdownShown = false
                    refreshContent()
                }
                liveInfoTextView?.let { DeviceHelper.setGone(it) }
            }
        } else {
            liveInfoTextView?.let { DeviceHelper.setGone(it) }
        }
    }

    /**
     * Reruns the subclass binding with the current article; does nothing while article is null.
     */
    fun refreshContent() {
        val article = this.article;
        if (article != null) {
            bindArticle(article)
        }
    }

    /**
     * Skips a null color or the one already applied; otherwise it recolors the WebView (when
     * tintWebView is set), hashtag chips, hashtag, underline bar and the subclass's buttons.
     */
    fun applyTintColor(tintColor: Int?) {
        if (tintColor == null || tintColor == this.tintColor) {
            return
        }
        this.tintColor = tintColor
        val intValue: Int = tintColor
        val holder = this as ArticleDetailViewHolder
        if (this.tintWebView) {
            // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes "#3366CC" for the
            // script.
            this.newsBody.loadUrl(String.format("javascript:changeColor(\"#%06X\")", intValue and 16777215))
        }
        // The third color is the tint at 80% alpha.
        val createColorStateList = DeviceHelper.createColorStateList(
            intValue, intValue,
            DeviceHelper.withAlpha(intValue, 0.8f)
        )
        val childCount = this.hashTagContainer.childCount
        var i = 0

        // Every child of the hashtag container is treated as a TextView and gets the text color
        // and background tint.
        while (i < childCount) {
            val view = this.hashTagContainer.getChildAt(i)
            (view as TextView).setTextColor(intValue)
            view.setBackgroundTintList(createColorStateList)
            i++
        }
        val it = this.newsHashtag
        if (it != null) {
            HashTagHelper.tintHashTag(it, intValue, this.liveSpannable)
        }
        peopleUnderlineView.setBackgroundColor(intValue)
        holder.floatingActionButton?.setBackgroundTintList(ColorStateList.valueOf(intValue))
        newsHashtag?.setBackgroundTintList(DeviceHelper.createColorStateList(-1, intValue, intValue))
        val imageButton = holder.imageButton
        if (imageButton != null) {
            imageButton.setImageTintList(ColorStateList.valueOf(intValue))
            return
        }
    }

    /**
     * Shows the clicked TextView's text as a title; clicks do nothing until handler is set, which
     * init does.
     */
    class TagClickListener : View.OnClickListener {
        var handler: NewsDetailView? = null

        override fun onClick(v: View) {
            if (handler != null) {
                val view = v as TextView
                handler!!.showTitle(view.text.toString())
            }
        }
    }


    /**
     * Keys of the ad targeting pairs built in loadBanner.
     */
    companion object {
        private const val TAG_NAME = "keywords"
        private const val TAG_SPLITTER = ","
        private const val RUBRIC = "section"
    }
}
