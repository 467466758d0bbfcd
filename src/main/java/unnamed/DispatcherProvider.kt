/*
 * Holds two dispatchers chosen once at initialization: primary is Dispatchers.Default and
 * secondary is Dispatchers.IO.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {

    val primaryDispatcher: CoroutineDispatcher

    val secondaryDispatcher: CoroutineDispatcher

    init {
        // Chosen once when the object initializes.
        primaryDispatcher = Dispatchers.Default
        secondaryDispatcher = Dispatchers.IO
    }

}
