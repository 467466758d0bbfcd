/*
 * Lets DiffUtil match list items by itemKey() and treat a matched item as unchanged only when
 * equals() holds.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

internal class ItemDiffCallback<T : ImageModel> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.itemKey() == newItem.itemKey()
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
