package unnamed

/**
 * Null-safe reads of a list: null instead of an exception when the index is out of range.
 */
object ListHelper {
    fun <T> elementAt(list: List<T>, index: Int): T? = list.getOrNull(index)

    fun <T> first(list: List<T>): T? = list.firstOrNull()
}
