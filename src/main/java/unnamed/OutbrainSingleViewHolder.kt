package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsanex.gala.fr.R

/**
 * A smart feed row of one branded recommendation: the brand's logo and description over the card.
 */
class OutbrainSingleViewHolder(view: View) : OutbrainFeedViewHolder(view) {
    val descriptionView: TextView = view.findViewById(R.id.ob_brand_description)
    val logoView: ImageView = view.findViewById(R.id.ob_brand_logo)
    val cardView: View = view.findViewById(R.id.ob_rec_card)
    val imageView: ImageView? = view.findViewById(R.id.ob_rec_image)
    val titleView: TextView? = view.findViewById(R.id.ob_rec_title)
}
