/*
 * Lazily builds the live countdown spans for a NewsViewHolder from its item view's context: index
 * 0 gives the value text appearance, index 1 the countdown appearance, and any other index throws.
 */
package unnamed

import android.text.style.TextAppearanceSpan
import com.telsanex.gala.fr.R

class TextSpanProvider(private val index: Int, private val holder: NewsViewHolder) : Function0<TextAppearanceSpan> {
    override fun invoke(): TextAppearanceSpan {
        return when (index) {
            0 -> TextAppearanceSpan(holder.itemView.context, R.style.NewsDetailLiveCountDownValueTextAppearance)
            1 -> TextAppearanceSpan(holder.itemView.context, R.style.NewsDetailLiveCountDownTextAppearance)
            else -> throw NullPointerException()
        }
    }
}
