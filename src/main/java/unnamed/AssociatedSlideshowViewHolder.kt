/*
 * Inflates one slideshow cell and, when the cell is tapped, passes the currently bound item to the
 * optional listener; a tap does nothing while item or listener is null.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

class AssociatedSlideshowViewHolder(layoutInflater: LayoutInflater,
                                    container: ViewGroup?,
                                    val listener: EventListener?) : RecyclerView.ViewHolder(layoutInflater
    .inflate(R.layout.cell_associated_slideshow, container, false)
) {
    private val pictureView by lazy {
        itemView.findViewById<ImageView>(R.id.associatedSlideshowPictureIV)
    }
    private val textView by lazy {
        itemView.findViewById<TextView>(R.id.associatedSlideshowTextTV)
    }

    /**
     * Read at tap time, so the item last assigned here is the one that gets dispatched.
     */
    var item: NewsVideo? = null
    init {
        itemView.setOnClickListener { item?.let {
           listener?.dispatchEvent(it)
        } }

    }
}
