/*
 * Base coroutine scope whose subclasses must supply a Lifecycle object.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

abstract class ItemProvider : CoroutineScope {
    abstract fun getItem(): Lifecycle
}
