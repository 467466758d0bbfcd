package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that saves and restores a state of type [S].
 */
public interface StateSaver<S> : CoroutineContext.Element {
    /**
     * Saves [state] for the given coroutine [context].
     */
    fun save(context: CoroutineContext, state: S)

    /**
     * Returns the state for the given coroutine [context].
     */
    fun restore(context: CoroutineContext): S
}
