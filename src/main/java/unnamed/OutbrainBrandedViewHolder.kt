package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * A smart feed row of a brand's recommendations: the brand's title, description and logo over a
 * carousel of cards, with one dot a card.
 */
class OutbrainBrandedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val brandTitleView: TextView = view.findViewById(R.id.ob_brand_title)
    val brandDescriptionView: TextView = view.findViewById(R.id.ob_brand_description)
    val brandLogoView: ImageView = view.findViewById(R.id.ob_brand_logo)
    val scrollView: DiscreteScrollView = view.findViewById(R.id.ob_scroll_view)
    val pageIndicator: OutbrainPageIndicator = view.findViewById(R.id.ob_page_indicator)
}
