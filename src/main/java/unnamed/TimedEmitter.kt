/*
 * One callback that receives a timestamp and a cancellable continuation to resume.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

interface TimedEmitter {
  fun emitAt(timestamp: Long, emitter: CancellableContinuation<Unit>)
}
