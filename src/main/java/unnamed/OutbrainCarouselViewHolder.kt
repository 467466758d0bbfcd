package unnamed

import android.view.View
import com.telsanex.gala.fr.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * A smart feed row of recommendation cards in a carousel.
 */
class OutbrainCarouselViewHolder(view: View) : OutbrainFeedViewHolder(view) {
    val scrollView: DiscreteScrollView = view.findViewById(R.id.ob_scroll_view)
}
