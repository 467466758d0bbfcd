package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the block on the main dispatcher once the lifecycle is at least STARTED
public suspend fun ItemProvider.launchWhenStarted(block: suspend CoroutineScope.() -> Unit) {
    // The lifecycle is read once here and passed with STARTED as the minimum state.
    val currentLifecycle = getItem()
    withContext(Dispatchers.Main.immediate) { currentLifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block) }
}
