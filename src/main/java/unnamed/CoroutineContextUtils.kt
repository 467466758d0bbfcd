/*
 * Switches thread-local state for each ThreadContextElement of a coroutine context and restores it
 * later. updateThreadContext counts those elements with countAll, then returns ZERO, one element's
 * old value, or a ThreadState filled by folding updateState. restoreThreadContext takes that
 * result with the same context and undoes it in the matching one of those three ways.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object CoroutineContextUtils {
    @JvmField
    val ZERO = Symbol("ZERO")

    // Counts the ThreadContextElements of a context; a single element is returned itself
    @JvmField
    val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
        if (element is ThreadContextElement<*>) {
            // A non-Int accumulator is the single element found so far, so it counts as 1:
            // elements A then B fold as 0, A, 2.
            val inCount = countOrElement as? Int ?: 1
            if (inCount == 0) element else inCount + 1
        } else {
            countOrElement
        }
    }

    /**
     * Keeps the first ThreadContextElement met in fold order and ignores the rest.
     */
    @JvmField
    val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
        { found, element -> found ?: element as? ThreadContextElement<*> }

    @JvmField
    val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(state.context)
            // Slots fill in fold order, so values needs room for every counted element.
            state.values[state.index++] = oldValue
        }
        state
    }

    @JvmField
    val restoreState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            val threadContextElement = element as ThreadContextElement<Any?>
            threadContextElement.restoreThreadContext(state.context, state.values[state.index++])
        }
        state
    }

    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === ZERO -> return
            oldState is ThreadState -> {
                // Rewinding to 0 lets restoreState read the slots in the same fold order that
                // updateState wrote them.
                oldState.index = 0
                context.fold(oldState, restoreState)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val threadContextElement = context.fold(null, findOne) as ThreadContextElement<Any?>
                threadContextElement.restoreThreadContext(context, oldState)
            }
        }
    }

    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        @Suppress("NAME_SHADOWING")
        val countOrElement = countOrElement ?: context.fold(0, countAll)!!
        return if (countOrElement == 0) {
            ZERO
        } else if (countOrElement is Int) {
            context.fold(ThreadState(context, countOrElement), updateState)
        } else {
            (countOrElement as ThreadContextElement<*>).updateThreadContext(context)
        }
    }
}
