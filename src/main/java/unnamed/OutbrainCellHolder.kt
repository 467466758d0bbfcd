package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsanex.gala.fr.R

/**
 * The views of one recommendation card of the smart feed, as [OutbrainBinder.bindCell] fills them.
 */
class OutbrainCellHolder @JvmOverloads constructor(
    val cardView: View,
    val imageView: ImageView?,
    val titleView: TextView?,
    val sourceView: TextView? = null,
    val paidLabelView: TextView? = null,
    val contentView: View? = null,
    val adChoicesView: ImageView? = null,
    val disclosureView: ImageView? = null
) {
    constructor(view: View) : this(
        view.findViewById(R.id.ob_rec_card) ?: view,
        view.findViewById(R.id.ob_rec_image),
        view.findViewById(R.id.ob_rec_title),
        view.findViewById(R.id.ob_rec_source),
        view.findViewById(R.id.ob_rec_paid_label),
        view.findViewById(R.id.ob_rec_content),
        view.findViewById(R.id.ob_rec_adchoices),
        view.findViewById(R.id.ob_rec_disclosure)
    )
}
