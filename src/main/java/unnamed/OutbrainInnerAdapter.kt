package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.outbrain.OBSDK.Viewability.OBCardView
import com.telsanex.gala.fr.R

/**
 * The cards of a smart feed carousel: the block's recommendations, at most [count] of them when
 * count is positive, each bound by [OutbrainBinder] and, with viewability on, tracked under the
 * block's request. With [isRtl] the cards are laid right to left.
 */
class OutbrainInnerAdapter(
    private val recommendations: List<OutbrainRecommendation>,
    private val context: Context,
    private val count: Int,
    private val item: OutbrainItem,
    private val pageType: String?,
    private val viewabilityEnabled: Boolean,
    private val isRtl: Boolean
) : RecyclerView.Adapter<OutbrainInnerAdapter.CardHolder>() {

    override fun getItemCount(): Int =
        if (count > 0) minOf(count, recommendations.size) else recommendations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.outbrain_rec_inline, parent, false)
        view.layoutParams = RecyclerView.LayoutParams(OutbrainBinder.dpToPx(parent.context, CARD_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isRtl) view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val recommendation = recommendations[position]
        OutbrainBinder.bindCell(context, holder.cell, recommendation, holder.itemView.context, item)
        val cardView = holder.cell.cardView
        if (viewabilityEnabled && cardView is OBCardView) {
            OutbrainViewabilityHelper.trackView(cardView, item.info.id, recommendation.position, pageType)
        }
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cell = OutbrainCellHolder(view)
    }

    companion object {
        const val CARD_WIDTH_DP = 240
    }
}
