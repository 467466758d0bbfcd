package unnamed

/**
 * Items are the same entry when itemKey matches. Their contents match only when T's equals does.
 */
internal class ItemDiffCallback<T : ImageModel> : gi.d<T>() {
    override fun a(oldItem: T, newItem: T): Boolean {
        return oldItem.itemKey() == newItem.itemKey()
    }

    override fun b(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
