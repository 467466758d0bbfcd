/*
 * When called, loads the request's key through the request's own loader and returns the result.
 */
package unnamed

import java.util.concurrent.Callable

internal class FetchCallable<V>(private val request: FetchRequest) :
    Callable<Any?> {
    override fun call() : Any? {
        return request.loader.load(
            request.key
        )
    }
}
