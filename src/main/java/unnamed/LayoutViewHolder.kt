/*
 * RecyclerView holder whose item view is inflated from a layout id without attaching it to the
 * parent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class LayoutViewHolder(
    layoutInflater: LayoutInflater,
    viewGroup: ViewGroup?,
    layoutId: Int
) : RecyclerView.ViewHolder(layoutInflater.inflate(layoutId, viewGroup, false))
