/*
 * Callback carrying a CoroutineContext, resumed with a Result holding a value or a failure.
 */
package unnamed

import kotlin.Result

public interface Continuation<in T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
