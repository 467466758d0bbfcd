package unnamed

/**
 * Adds one element to a context; an element with the same key is replaced.
 */
class ContextCombiner private constructor() : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val removed = acc.minusKey(element.key)
        return if (removed === EmptyCoroutineContext) element else CombinedContext(removed, element)
    }

    companion object {
        @JvmField
        val INSTANCE = ContextCombiner()
    }
}
