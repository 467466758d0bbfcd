package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R

/**
 * The photo strip of a star's news in an article: one picture a news. A tap on a picture tells the
 * listener of the star and the news it opens the star's photos on.
 */
class ArticleAdapter(
    private val layoutInflater: LayoutInflater,
    private val listener: ItemCallbacks?
) : RecyclerView.Adapter<ArticleAdapter.PictureViewHolder>() {

    /** The star whose news are shown. */
    var person: People2? = null

    val differ: AsyncListDiffer<NewsItem> = AsyncListDiffer(this, object : DiffUtil.ItemCallback<NewsItem>() {
        override fun areItemsTheSame(oldItem: NewsItem, newItem: NewsItem) = oldItem.apiId == newItem.apiId
        override fun areContentsTheSame(oldItem: NewsItem, newItem: NewsItem) = oldItem == newItem
    })

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder =
        PictureViewHolder(layoutInflater.inflate(R.layout.cell_main_people_news, parent, false))

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val item = differ.currentList[position]
        Glide.with(holder.itemView).load(item).into(holder.pictureView)
        holder.itemView.setOnClickListener { listener?.onItemUpdated(person, item) }
    }

    class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pictureView: ImageView = itemView.findViewById(R.id.mainPeopleNewsPictureIV)
    }
}
