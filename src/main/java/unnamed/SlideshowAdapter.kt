/*
 * Lists pictures from the base adapter and adds one trailing row that holds a nested grid of
 * associated slideshows. The row exists only when both pictures and items are present. Its view
 * type is its layout id, so creation and binding branch on that id. The holder keeps a reference
 * to the items list, and each bind copies that list into the nested adapter.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telsanex.gala.fr.R

class SlideshowAdapter(
        context: Context,
        pageChangeListener: PageChangeListener?,
        val listener: EventListener?
) : BaseAdapter<SlideshowItem>(context, pageChangeListener) {


    init {
        AdLogger.d("PictureAdapter")
    }

    // A trailing cell listing the associated slideshows is added when there are any
    override fun getItemCount(): Int {
        var count = super.getItemCount()

        if (count == 0) {
            return count
        }

        if (items.isNotEmpty()) {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {

        return when {
            // This matches the trailing row only when items make it exist. Otherwise the last
            // position is a picture.
            position == itemCount - 1 && items.isNotEmpty() -> R.layout.cell_page_associated_slideshows
            else -> R.layout.cell_picture
        }
    }

    /**
     * The trailing row lies at or beyond the base count and so has no title.
     */
    fun getItemTitle(pos: Int): CharSequence? = if (pos < super.getItemCount()) {
        differ.currentList[pos].title
    } else {
        null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.cell_page_associated_slideshows -> {
                (holder as AssociatedSlideshowsViewHolder).also {
                    val columnCount = it.itemView.context.resources.getInteger(R.integer.nb_column_for_associated_slideshow)
                    // Each bind builds a new grid manager with the column count taken from
                    // resources.
                    val gridLayoutManager = GridLayoutManager(it.itemView.context, columnCount)
                    it.recyclerView.adapter = it.adapter
                    it.recyclerView.layoutManager = gridLayoutManager
                    // Removes the decoration from the previous bind so spacing does not stack on
                    // reused holders.
                    if (it.recyclerView.itemDecorationCount > 0) {
                        it.recyclerView.removeItemDecorationAt(0)
                    }
                    it.recyclerView.addItemDecoration(

                            GridSpacingDecoration(it.itemView.context, gridLayoutManager, R.dimen.activity_vertical_margin, R.dimen.associated_slideshow_spacing))

                    // Copies the current items into the nested adapter and redraws it on every
                    // bind.
                    with(it.adapter) {
                        slideshows.clear()
                        if (it.items.isNotEmpty()) {
                            slideshows.addAll(it.items)
                        }
                        notifyDataSetChanged()
                    }

                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cell_page_associated_slideshows -> {
                val view = inflater.inflate(R.layout.cell_page_associated_slideshows, parent, false)
                // Receives this adapter's own items list, so later changes show up on the next
                // bind.
                AssociatedSlideshowsViewHolder(view, items, requestManager, listener)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }


    /**
     * Changing this list alters getItemCount, so notify the adapter after filling it.
     */
    val items: ArrayList<NewsVideo> = arrayListOf()

    class AssociatedSlideshowsViewHolder(view: View, val items: List<NewsVideo>,
                                         requestManager: ImageRequestManager, listener: EventListener?) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.associatedRV)
        // One nested adapter per holder, reused across binds.
        val adapter = AssociatedSlideshowsAdapter(view.context, requestManager, listener)
    }
}
