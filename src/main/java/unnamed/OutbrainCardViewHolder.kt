package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsanex.gala.fr.R

/**
 * A smart feed row of one recommendation card.
 */
class OutbrainCardViewHolder(view: View) : OutbrainFeedViewHolder(view) {
    private val cell = OutbrainCellHolder(view)
    val cardView: View = cell.cardView
    val imageView: ImageView? = cell.imageView
    val titleView: TextView? = cell.titleView
    val sourceView: TextView? = cell.sourceView
    val paidLabelView: TextView? = cell.paidLabelView
    val contentView: View? = cell.contentView
    val adChoicesView: ImageView? = cell.adChoicesView
    val disclosureView: ImageView? = cell.disclosureView
}
