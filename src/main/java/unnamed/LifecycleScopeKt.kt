package unnamed

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * [CoroutineScope][kotlinx.coroutines.CoroutineScope] tied to this [LifecycleOwner]'s [Lifecycle].
 *
 * This scope is bound to
 * [Dispatchers.Main.immediate][kotlinx.coroutines.MainCoroutineDispatcher.immediate]
 */
public val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
    get() {
        // Loops until this call reads an existing scope or wins the compareAndSet; a caller that
        // loses retries and returns the winner's scope.
        while (true) {
            val existing = lifecycle.internalScopeRef.get()
            if (existing != null) {
                return existing
            }
            val newScope = LifecycleCoroutineScopeImpl(lifecycle, SupervisorJob() + Dispatchers.Main.immediate)
            // Only the caller whose compareAndSet succeeds registers the observer, so it is added
            // once.
            if (lifecycle.internalScopeRef.compareAndSet(null, newScope)) {
                // Registers the new scope with the lifecycle on the main thread
                newScope.launch(Dispatchers.Main.immediate) {
                    lifecycle.addObserver(newScope)
                }
                return newScope
            }
        }
    }
