package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The slideshows linked to the one on screen, on its last page: each shows its picture and title,
 * and a tap hands it to [listener].
 */
class AssociatedSlideshowsAdapter(
    context: Context,
    private val requestManager: ImageRequestManager,
    private val listener: EventListener?
) : RecyclerView.Adapter<AssociatedSlideshowViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    val slideshows: ArrayList<NewsVideo> = arrayListOf()

    override fun getItemCount(): Int = slideshows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AssociatedSlideshowViewHolder(inflater, parent, listener)

    override fun onBindViewHolder(holder: AssociatedSlideshowViewHolder, position: Int) {
        val slideshow = slideshows[position]
        holder.item = slideshow
        holder.itemView.findViewById<TextView>(R.id.associatedSlideshowTextTV).text = slideshow.title
        requestManager.load(slideshow).into(holder.itemView.findViewById<ImageView>(R.id.associatedSlideshowPictureIV))
    }
}
