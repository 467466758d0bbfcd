package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.view.GenericBannerView

/**
 * A grid of news: one cell per item (picture and title), and at its top, when asked for, a notice
 * on the videos or the slideshows that the list's screen can hide; the in-feed ad rows that its
 * [positionMapper] places among the cells span the grid. A tap on a cell goes to the [listener]
 * with the item's position in [items]. The next page is asked for by the list's scroll listener
 * ([LoadingState]) as the list nears its end, not by a change of the items.
 */
open class NewsAdapter(
    context: Context,
    @JvmField val positionMapper: NewsPagingAdapter?,
    @JvmField val remoteConfig: RemoteConfig?,
    private val withInfoVideo: Boolean,
    private val withInfoSlideshow: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    val items: MutableList<NewsItem> = ArrayList()

    var listener: ValueListener? = null

    var videoInfoHidden = false
    var slideshowInfoHidden = false

    /** Whether more items can come (a page can still be asked for). */
    var loaded = false
        private set

    val isPositionMapped: Boolean
        get() = positionMapper != null

    private val headerCount: Int
        get() = if (withInfoVideo || withInfoSlideshow) 1 else 0

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /** The ad slot of the row at [position], or -1. */
    private fun adSlot(position: Int): Int = if (position < headerCount) -1 else positionMapper?.adSlot(position - headerCount) ?: -1

    fun isFullSpan(position: Int): Boolean = position < headerCount || adSlot(position) >= 0

    override fun getItemCount(): Int = headerCount + (positionMapper?.rowCount(items.size) ?: items.size)

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount -> TYPE_INFO
        adSlot(position) >= 0 -> TYPE_AD
        else -> TYPE_NEWS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_INFO -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.cell_news_info, parent, false)) {}
            TYPE_AD -> object : RecyclerView.ViewHolder(positionMapper!!.resources.createAdView()) {}
            else -> NewsCellViewHolder(inflater.inflate(R.layout.cell_news, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsCellViewHolder) {
            val index = positionMapper?.originalPosition(position - headerCount) ?: position - headerCount
            holder.bind(index, items[index])
        } else if (holder.itemView is GenericBannerView) {
            positionMapper!!.bindAd(holder.itemView as GenericBannerView, adSlot(position))
        } else {
            val info = holder.itemView as TextView
            val videoShown = withInfoVideo && !videoInfoHidden
            val slideshowShown = withInfoSlideshow && !slideshowInfoHidden
            info.visibility = if (videoShown || slideshowShown) View.VISIBLE else View.GONE
            info.setText(if (videoShown) R.string.news_info_video else R.string.news_info_slideshow)
        }
    }

    inner class NewsCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.news_title)
        private val picture: ImageView = view.findViewById(R.id.news_picture)

        fun bind(index: Int, item: NewsItem) {
            title.text = item.title
            Glide.with(itemView).load(item.imageUrl).into(picture)
            itemView.setOnClickListener { (listener as? LoadStateListener)?.onItemClick(index, item) }
        }
    }

    companion object {
        const val TYPE_INFO = 1
        const val TYPE_NEWS = 2
        const val TYPE_AD = 3
    }
}
