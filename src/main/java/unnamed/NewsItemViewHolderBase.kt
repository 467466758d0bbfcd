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

    /** The tint of the list's colour, applied by the next bind. */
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

    fun applyTint(tintColor: Int) {
        this.tintColor = tintColor
    }
}
