/*
 * Row holder for a news category label. Tapping the label passes the stored category name to the
 * click handler.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

class CategoryViewHolder(itemView: View, private val clickHandler: NewsDetailView?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val categoryText: TextView = itemView.findViewById(R.id.news_category)
    val textBuilder = SpannableStringBuilder()
    var tintColor: Int? = null
    var categoryName: String? = null
    var categoryId: Int? = null

    init {
        categoryText.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        // Nothing happens when no name has been set or no handler was given.
        val categoryName = categoryName
        if (categoryName != null) {
            clickHandler?.showTitle(categoryName)
        }
    }

}
