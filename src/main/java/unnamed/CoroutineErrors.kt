/*
 * Delivers a coroutine failure to each CoroutineExceptionHandler found through ServiceLoader, then
 * to the current thread's uncaught-exception handler.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutineErrors {
    /**
     * Loaded once, when the object initializes, with the handler interface's class loader; if the
     * list is empty, only the thread handler runs.
     */
    @JvmField
    val handlers: List<CoroutineExceptionHandler> = ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).iterator().asSequence().toList()

    @JvmStatic
    fun dispatchException(context: CoroutineContext, throwable: Throwable) {
        handlers.forEach { handler ->
            try {
                handler.handleException(context, throwable)
            } catch (handlerException: Throwable) {
                val currentThread = Thread.currentThread()

                // A rethrown original is reported as is; any other handler error is wrapped, with
                // the original attached as suppressed.
                when (val uncaughtExceptionWhileHandlingException =
                    if (throwable === handlerException) throwable
                    else RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                        .also { it.addSuppressed(throwable) }) {
                    else -> {
                        currentThread.uncaughtExceptionHandler
                            .uncaughtException(currentThread, uncaughtExceptionWhileHandlingException)
                    }
                }

            }
        }
        // The original throwable reaches the thread handler whether handlers ran, failed or were
        // absent.
        val currentThread = Thread.currentThread()
        when (throwable) {
            else -> {
                currentThread.uncaughtExceptionHandler
                    .uncaughtException(currentThread, throwable)
            }
        }
    }
}
