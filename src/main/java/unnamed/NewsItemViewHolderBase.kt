package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A news cell of a list: it keeps the news it shows and the list's tint, and reports a tap on the
 * cell with its position and that news.
 */
abstract class NewsItemViewHolderBase(
    itemView: View,
    private val onNewsItemClickListener: NewsItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /** The news bound last; null until the first bind. */
    var newsItem: NewsItem? = null

    /** The tint of the list's colour. */
    var tintColor: Int? = null

    init {
        itemView.setOnClickListener {
            val item = newsItem
            val position = adapterPosition
            if (item != null && position != RecyclerView.NO_POSITION) {
                onNewsItemClickListener.onNewsClick(position, item)
            }
        }
    }

    abstract fun updateSlideshowEnabled(slideshowEnabled: Boolean)

    abstract fun updateAutoPlayEnabled(autoPlayEnabled: Boolean)

    abstract fun bind(item: NewsItem)

    /** A new tint rebinds the news shown, which bind would skip as already bound. */
    fun applyTint(tintColor: Int) {
        if (this.tintColor == tintColor) return
        this.tintColor = tintColor
        val item = newsItem ?: return
        newsItem = null
        bind(item)
    }
}
