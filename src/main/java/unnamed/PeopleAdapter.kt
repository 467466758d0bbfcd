package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The stars found by a search, one [FollowStarViewHolder] row each. While [emptyState] is set the
 * list shows none (its empty view shows instead); while refreshing, a progress row ends it.
 */
class PeopleAdapter(
    private val searchListener: SearchStateListener,
    private val selectionListener: PeopleSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<People2> = ArrayList()

    var emptyState = false

    private var refreshing = false

    fun setRefreshing(refreshing: Boolean) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing
            notifyDataSetChanged()
        }
    }

    private val shownCount: Int
        get() = if (emptyState) 0 else items.size

    override fun getItemCount(): Int = shownCount + if (refreshing) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < shownCount) TYPE_STAR else TYPE_PROGRESS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_STAR) {
            FollowStarViewHolder(inflater.inflate(R.layout.cell_follow_star, parent, false), searchListener, selectionListener)
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.cell_progress, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FollowStarViewHolder)?.bind(items[position])
    }

    companion object {
        const val TYPE_STAR = 1
        const val TYPE_PROGRESS = 2
    }
}
