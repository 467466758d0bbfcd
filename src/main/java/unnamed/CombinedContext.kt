/*
 * Builds a coroutine context as a left-leaning chain: lookups try the newest element first and
 * fall back leftwards, while fold visits elements oldest first.
 */
package unnamed

/**
 * A context of two or more elements: the [left] context followed by one [element].
 */
class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this element has the key, dropping it leaves just left.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this itself, and an empty left collapses to the lone
            // element, so no needless wrapper is built.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this, ContextCombiner.INSTANCE)

    override fun toString(): String =
        "[" + fold("") { acc, e -> if (acc.isEmpty()) e.toString() else "$acc, $e" } + "]"
}
