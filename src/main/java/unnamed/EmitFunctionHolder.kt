/*
 * Exposes FlowCollector.emit as a plain three-argument function taking collector, value and
 * continuation.
 */
@file:JvmName("EmitFunctionHolder")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
@JvmField
val emitFunction = FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
