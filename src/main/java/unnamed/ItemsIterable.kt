/*
 * Wraps a sequence as an Iterable, so each iterator() call asks the sequence anew.
 */
package unnamed

internal class ItemsIterable(private val items: Sequence<Any>) : Iterable<Any> {
    override fun iterator(): Iterator<Any> {
        return items.iterator()
    }
}
