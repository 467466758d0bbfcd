/*
 * Implements NewsItemCallbacks so DeviceHelper can run the video through its getters and setters.
 * The holder keeps the video, the autoplay flag and the playing flag that those calls read and
 * write. setMode switches which of the strip, the player container and the play button is visible.
 * bindVideo forces video mode before handing the video to DeviceHelper.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The preview cell above an article off smartphone: in [Mode.Slideshow] the slideshow's pictures
 * in a horizontal strip, in [Mode.Video] the article's video player, started by the play button
 * or by autoplay.
 */
class SlideshowViewHolder(
    view: View,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val autoPlayListener: Refreshable,
    private val preferenceController: AppPreferences,
    private val remoteConfig: RemoteConfig,
    private val itemClickListener: NewsDetailView?
) : RecyclerView.ViewHolder(view), NewsItemCallbacks {

    enum class Mode { Slideshow, Video }

    /**
     * Starts in video mode, so getContainer returns the player container until setMode(Slideshow)
     * is called.
     */
    var mode: Mode = Mode.Video
        private set

    val slideshowList: RecyclerView = view.findViewById(R.id.slideshowPreviewList)
    val videoPlayerContainer: ViewGroup = view.findViewById(R.id.videoPlayerContainer)
    val playButton: ImageView = view.findViewById(R.id.playButton)
    val slideshowAdapter: PreviewAdapter? = PreviewAdapter(view.context)

    private var video: Video2? = null
    private var autoPlayEnabled = false
    private var videoPlaying = false

    init {
        slideshowList.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        slideshowList.adapter = slideshowAdapter
        playButton.setOnClickListener { attachVideoView(it.context, false) }
    }

    /**
     * Slideshow mode shows only the strip. Video mode shows the container, and the play button too
     * unless a video is playing; for example, Video with videoPlaying false leaves both the
     * container and the button visible.
     */
    fun setMode(mode: Mode) {
        this.mode = mode
        val slideshow = mode == Mode.Slideshow
        slideshowList.visibility = if (slideshow) View.VISIBLE else View.GONE
        videoPlayerContainer.visibility = if (slideshow) View.GONE else View.VISIBLE
        playButton.visibility = if (slideshow || videoPlaying) View.GONE else View.VISIBLE
    }

    // the video of the live event on screen, else the article's
    fun bindVideo(articleVideo: Video2?, videoItem: Video2?) {
        // Video mode is set first, so getContainer already returns the player container when
        // DeviceHelper.updateVideoItem runs.
        setMode(Mode.Video)
        DeviceHelper.updateVideoItem(this, itemView.context, videoItem ?: articleVideo)
        // Checked after the update call, so the button hides when a video is playing or no video
        // is held by then.
        playButton.visibility = if (videoPlaying || video == null) View.GONE else View.VISIBLE
    }

    override fun getRemoteConfig(): RemoteConfig = remoteConfig

    override fun getExtraInfoScheme(): String? = null

    override fun getWebSchedule(): Video2? = video

    override fun setVideo(video: Video2?) {
        this.video = video
    }

    /**
     * The button is hidden after attaching only if the playing flag is set by then; otherwise its
     * visibility stays as it was.
     */
    override fun attachVideoView(context: Context, attached: Boolean) {
        DeviceHelper.attachVideoView(this, context, attached)
        if (videoPlaying) playButton.visibility = View.GONE
    }

    override fun getPreferenceController(): AppPreferences? = preferenceController

    /**
     * Null in slideshow mode, so callers get no place to put the player while the strip is shown.
     */
    override fun getContainer(): ViewGroup? = if (mode == Mode.Video) videoPlayerContainer else null

    override fun isAutoPlayEnabled(): Boolean = autoPlayEnabled

    override fun setAutoPlayEnabled(autoPlayEnabled: Boolean) {
        this.autoPlayEnabled = autoPlayEnabled
    }

    override fun canAutoPlay(context: Context): Boolean = DeviceHelper.canAutoPlay(this, context)

    override fun isVideoPlaying(): Boolean = videoPlaying

    override fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying
    }

    override fun getAutoPlayListener(): Refreshable? = autoPlayListener

    override fun getVideoPlayerHelper(): VideoPlayerHelper? = videoPlayerHelper

    /**
     * Only shows the container; it leaves mode and the other views unchanged.
     */
    override fun showVideo() {
        videoPlayerContainer.visibility = View.VISIBLE
    }

    /**
     * The slideshow's pictures, one a page of the strip.
     */
    class PreviewAdapter(context: Context) : RecyclerView.Adapter<BaseAdapter.PictureViewHolder>() {
        private val inflater = LayoutInflater.from(context)
        /**
         * Fetched on first bind, not when the adapter is built.
         */
        private val requestManager: ImageRequestManager by lazy { DeviceHelper.getAppComponent(context) }
        /**
         * Changing this list does not notify the adapter, so whoever fills it must call a notify
         * method afterwards.
         */
        val items: MutableList<SlideshowItem> = ArrayList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseAdapter.PictureViewHolder(inflater.inflate(R.layout.cell_picture, parent, false))

        override fun onBindViewHolder(holder: BaseAdapter.PictureViewHolder, position: Int) {
            requestManager.load(items[position]).into(holder.picture)
        }
    }
}
