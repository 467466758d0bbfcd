/*
 * Holds a row with a section title, a picture and a nested RecyclerView of articles for one
 * person. The see-more button and the picture both report the current news value to the optional
 * listener. Whoever binds the row must set news for those clicks to carry data. The nested list
 * gets an ArticleAdapter built from the same inflater and listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

class PeopleNewsViewHolder(
    layoutInflater: LayoutInflater,
    private val listener: ItemCallbacks?,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val sectionTitle = itemView.findViewById<TextView>(R.id.mainPeopleNewsSectionTV)
    val pictureView = itemView.findViewById<ImageView>(R.id.mainPeoplePictureIV)
    private val newsList = itemView.findViewById<RecyclerView>(R.id.newsOfMainPeopleRV)
    /**
     * The see-more click passes this value even when it is null, while the picture click does
     * nothing until it is set.
     */
    var news: People2? = null

    val newsAdapter = ArticleAdapter(layoutInflater, listener)

    init {
        itemView.findViewById<View>(R.id.seeMoreBtn).setOnClickListener {
            listener?.onItemUpdated(news, null)
        }
        newsList.adapter = newsAdapter
        val lm = newsList.layoutManager
        // The spacing decoration is added only when the nested list already has a
        // LinearLayoutManager (a GridLayoutManager also qualifies, since it extends it). Without
        // one, no decoration is added.
        if (lm != null && lm is LinearLayoutManager) {
            val context = itemView.context
            newsList.addItemDecoration(
                SpanLayoutSizeLookup(
                    context = context,
                    layoutManager = lm,
                    spacing = R.dimen.news_main_people_pic_border_spacing,
                    edgeSpacing = R.dimen.news_main_people_pic_inner_spacing
                )
            )
        }
        pictureView.setOnClickListener {
            news?.let { listener?.onItemLoaded(it) }
        }
    }
}
