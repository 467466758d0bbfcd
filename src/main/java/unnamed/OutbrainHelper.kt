package unnamed

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Provider

/**
 * The smart feed of a list: its blocks ([items], one row each after the feed's header), how each
 * block is laid out and the holders of its rows. A block type has a feed view type (3001 and on,
 * 3000 is the header); a layout registered for a block type gets its own view type, mapped in
 * [viewTypes] to the feed type and in [layoutIds] to the cell layout.
 */
open class OutbrainHelper(
    val contextProvider: Provider<Context>,
    val pageType: String?
) {
    var viewabilityEnabled = true
    var headerLayout = 0
    var showLogo = true
    var headerText: String? = null
    var isRtl = false

    val items = ArrayList<OutbrainItem>()
    val recommendations: List<OutbrainItem> get() = items
    val count: Int get() = items.size

    // carousel cells a widget key, else a block type, shows
    val itemCounts = HashMap<String, Int>()
    val typeCounts = HashMap<OutbrainItem.Type, Int>()

    val viewTypes = SparseIntArray()
    val layoutIds = SparseIntArray()

    fun registerLayout(type: OutbrainItem.Type, layoutId: Int) {
        val viewType = CUSTOM_VIEW_TYPE + type.ordinal
        viewTypes.put(viewType, feedViewType(type))
        layoutIds.put(viewType, layoutId)
    }

    // position 0 is the header, then one row a block
    fun getItemViewType(feedPosition: Int): Int {
        if (feedPosition <= 0) return HEADER_VIEW_TYPE
        val type = items[feedPosition - 1].type
        val custom = CUSTOM_VIEW_TYPE + type.ordinal
        return if (viewTypes.indexOfKey(custom) >= 0) custom else feedViewType(type)
    }

    fun createViewHolder(viewType: Int, view: View?, cellLayoutId: Int): RecyclerView.ViewHolder {
        requireNotNull(view) { "no view for smart feed type $viewType" }
        return when (viewType) {
            HEADER_VIEW_TYPE -> OutbrainHeaderViewHolder(view)
            3003, 3008 -> OutbrainGridViewHolder(view, cellLayoutId, 2)
            3004 -> OutbrainGridViewHolder(view, cellLayoutId, 3)
            3002 -> OutbrainCarouselViewHolder(view)
            3009 -> OutbrainBrandedViewHolder(view)
            3010 -> OutbrainSingleViewHolder(view)
            3001, 3005, 3006, 3007 -> OutbrainCardViewHolder(view)
            else -> throw IllegalArgumentException("no holder for smart feed type $viewType")
        }
    }

    // plays the block's video in the row's frame
    fun bindVideo(item: OutbrainItem, holder: OutbrainCardViewHolder, context: Context) =
        bindVideo(item, holder.videoFrame, holder.videoView)

    fun bindVideo(item: OutbrainItem, holder: OutbrainGridViewHolder, context: Context) =
        bindVideo(item, holder.videoFrame, holder.videoView)

    private fun bindVideo(item: OutbrainItem, frame: ViewGroup?, videoView: WebView?) {
        val url = item.videoUrl
        if (frame == null || videoView == null || url.isNullOrEmpty()) return
        videoView.settings.javaScriptEnabled = true
        videoView.loadUrl(url)
        frame.visibility = View.VISIBLE
    }

    companion object {
        const val HEADER_VIEW_TYPE = 3000
        const val CUSTOM_VIEW_TYPE = 4000

        @JvmStatic
        fun feedViewType(type: OutbrainItem.Type): Int = when (type) {
            OutbrainItem.Type.HEADER -> HEADER_VIEW_TYPE
            OutbrainItem.Type.SINGLE_ITEM -> 3001
            OutbrainItem.Type.CAROUSEL -> 3002
            OutbrainItem.Type.GRID_TWO_ITEMS_IN_LINE -> 3003
            OutbrainItem.Type.GRID_THREE_ITEMS_IN_LINE -> 3004
            OutbrainItem.Type.STRIP_THUMBNAIL -> 3005
            OutbrainItem.Type.IN_WIDGET_VIDEO_ITEM -> 3006
            OutbrainItem.Type.UNKNOWN -> 3007
            OutbrainItem.Type.GRID_TWO_ITEMS_IN_LINE_WITH_VIDEO -> 3008
            OutbrainItem.Type.BRANDED_CAROUSEL -> 3009
            OutbrainItem.Type.BRANDED_APP_INSTALL -> 3010
        }
    }
}
