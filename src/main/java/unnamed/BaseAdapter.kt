/*
 * Shows pictures, one cell each. submitList hands the list to AsyncListDiffer, which diffs it off
 * the main thread and applies the changes to this adapter. Counting and binding read
 * differ.currentList, the list last applied. Each bind loads its item into the cell's ImageView
 * through the image request manager.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The pages of a picture viewer: one full picture a page, taken from the list in [differ]. A tap
 * on a picture is reported to [pageChangeListener] with its position.
 */
open class BaseAdapter<T : Any>(
    context: Context,
    private val pageChangeListener: PageChangeListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Resolved on first bind.
     */
    val requestManager: ImageRequestManager by lazy { DeviceHelper.getAppComponent(context) }

    val differ: AsyncListDiffer<T> = AsyncListDiffer(this, object : DiffUtil.ItemCallback<T>() {
        // Equality decides both identity and contents, so a changed item is removed and reinserted
        // rather than rebound.
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    })

    fun submitList(list: List<T>) = differ.submitList(list)

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int = R.layout.cell_picture

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PictureViewHolder(inflater.inflate(R.layout.cell_picture, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pictureHolder = holder as PictureViewHolder
        requestManager.load(differ.currentList[position]).into(pictureHolder.picture)
        pictureHolder.itemView.setOnClickListener {
            // The position is read at tap time, so it follows later moves, and a removed cell
            // reports NO_POSITION.
            pageChangeListener?.onPageChanged(pictureHolder.bindingAdapterPosition)
        }
    }

    class PictureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.slideshow_image)
    }
}
