/*
 * Counts the live event as an optional first cell before the story list, and every position maps
 * through liveCount either to the live holder or to a story index. Stories are replaced as a whole
 * through items.setItems, which redraws the strip. Live is a plain property that triggers no
 * redraw by itself.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.network.pojo.Live

/**
 * The cells of the stories strip: the live event first when there is one, then the stories,
 * unread ones ringed in colour. A tap on a story goes to [LiveVideoListener.onVideoSelected], a
 * tap on the live to [LiveVideoListener.onLiveChanged]; the payload "TIME" rebinds only the live.
 */
class StoryAdapter(context: Context, private val listener: LiveVideoListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Setting this changes the cell count and the first cell's type but notifies nothing, so the
     * caller must refresh the adapter afterwards.
     */
    var live: Live? = null

    val items = Items()

    inner class Items {
        var list: List<StoryItem> = emptyList()
            private set

        // Replaces the list reference and redraws every cell; the list passed in is held, not
        // copied.
        fun setItems(stories: List<StoryItem>) {
            list = stories
            notifyDataSetChanged()
        }
    }

    private val liveCount: Int
        get() = if (live != null) 1 else 0

    /**
     * For example, a live event and three stories give four cells.
     */
    override fun getItemCount(): Int = liveCount + items.list.size

    override fun getItemViewType(position: Int): Int = if (position < liveCount) TYPE_LIVE else TYPE_STORY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_LIVE)
            LiveViewHolder(inflater.inflate(R.layout.item_story_live, parent, false), listener)
        else
            StoryViewHolder(inflater.inflate(R.layout.item_story, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveViewHolder) {
            live?.let { holder.bind(it) }
        } else if (holder is StoryViewHolder) {
            // Story indices skip the live cell: with a live event, position 3 reads story 2;
            // without one, position 3 reads story 3.
            holder.bind(items.list[position - liveCount])
        }
    }

    inner class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pictureView: ImageView = itemView.findViewById(R.id.storyPictureIV)
        private val titleView: TextView = itemView.findViewById(R.id.storyTitleTV)
        /**
         * Set by bind and read on click, so a tap on a cell not yet bound does nothing.
         */
        private var story: StoryItem? = null

        init {
            itemView.setOnClickListener { story?.let { listener.onVideoSelected(it) } }
        }

        fun bind(story: StoryItem) {
            this.story = story
            titleView.text = story.title
            // Read stories get the read text style and background colour, and unread ones get the
            // unread pair.
            TextViewCompat.setTextAppearance(titleView,
                if (story.readStatus) R.style.TextAppearance_AppCompat_StoryTitle_Read else R.style.TextAppearance_AppCompat_StoryTitle)
            pictureView.setBackgroundColor(ContextCompat.getColor(itemView.context,
                if (story.readStatus) R.color.story_read else R.color.story_unread))
            // Glide's into clears any earlier request on this view, so a recycled cell does not
            // receive the previous story's picture.
            Glide.with(pictureView).load(story.imageUrl).into(pictureView)
        }
    }

    companion object {
        const val TYPE_LIVE = 1
        const val TYPE_STORY = 2
    }
}
