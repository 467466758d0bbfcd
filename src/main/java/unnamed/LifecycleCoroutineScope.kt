package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A coroutine scope tied to a [Lifecycle] (androidx's own can't be extended outside its library).
 */
abstract class LifecycleCoroutineScope : CoroutineScope

/**
 * Cancels its coroutines when its lifecycle is destroyed, once it observes that lifecycle.
 */
class LifecycleCoroutineScopeImpl(
    lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleCoroutineScope(), LifecycleEventObserver {

    init {
        // a scope made for a lifecycle already destroyed has nothing to run for
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source.lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            source.lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

/** Each lifecycle's slot for its scope, dropped with the lifecycle (androidx keeps it in the lifecycle). */
private val scopeRefs = WeakHashMap<Lifecycle, AtomicReference<LifecycleCoroutineScope?>>()

val Lifecycle.internalScopeRef: AtomicReference<LifecycleCoroutineScope?>
    get() = synchronized(scopeRefs) { scopeRefs.getOrPut(this) { AtomicReference() } }
