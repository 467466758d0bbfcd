/*
 * Completion handler that passes the stored value to handler whenever it is invoked, whatever the
 * cause. It does not rethrow an exception from handler but reports it through
 * handleCoroutineException with the stored context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
internal class ResumeOnCancel<T>(
    private val handler: ((T) -> Unit),
    private val value: T,
    private val continuation: CoroutineContext
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val result = runCatching { handler(value) }.exceptionOrNull()
        if (result != null) {
            handleCoroutineException(continuation, result)
        }
    }
}
