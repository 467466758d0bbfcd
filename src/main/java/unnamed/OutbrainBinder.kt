package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * Binds the smart feed's blocks: a block's widget label, and each recommendation into its card
 * (picture, title, source, paid label); a tap on a card opens the recommended page.
 */
object OutbrainBinder {

    const val LABEL_HEIGHT = "label_height"

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    // the label shows the widget's title, at the height the widget sets (dp), hidden without a title
    @JvmStatic
    fun bindLayout(labelLayout: ViewGroup, labelView: TextView?, item: OutbrainItem, sizeParams: Map<String, Int>) {
        val title = item.widgetTitle
        if (title.isNullOrEmpty()) {
            labelLayout.visibility = View.GONE
            return
        }
        labelLayout.visibility = View.VISIBLE
        labelView?.text = title
        val height = sizeParams[LABEL_HEIGHT]
        if (height != null) {
            labelLayout.layoutParams = labelLayout.layoutParams?.apply { this.height = dpToPx(labelLayout.context, height) }
        }
    }

    @JvmStatic
    fun bindCell(context: Context, cellHolder: OutbrainCellHolder, recommendation: OutbrainRecommendation, activity: Context, item: OutbrainItem) {
        cellHolder.titleView?.text = recommendation.content
        cellHolder.sourceView?.text = recommendation.sourceName
        cellHolder.paidLabelView?.visibility = if (recommendation.isPaid) View.VISIBLE else View.GONE
        cellHolder.adChoicesView?.visibility = if (recommendation.isPaid) View.VISIBLE else View.GONE
        val imageView = cellHolder.imageView
        val thumbnail = recommendation.thumbnailUrl
        if (imageView != null && !thumbnail.isNullOrEmpty()) Glide.with(context).load(thumbnail).into(imageView)
        cellHolder.cardView.setOnClickListener {
            val url = recommendation.url
            if (!url.isNullOrEmpty()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
