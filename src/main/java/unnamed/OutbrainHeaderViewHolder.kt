package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The smart feed's header row: its title and the recommender's logo.
 */
class OutbrainHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.ob_header_title)
    val logoView: ImageView = view.findViewById(R.id.ob_header_logo)
}
