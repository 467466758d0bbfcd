/*
 * Defines two values built by leb and an inline resume helper for continuations. For a ydb
 * receiver, rna.g1 wraps the result, and then one of three things happens: g.u receives it, the
 * loop from bcb.a() queues it, or it resumes on the spot inside that loop's F/C bracket. Any other
 * continuation gets resumeWith directly, and onCancellation is dropped.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.Result

val UNDEFINED = leb("UNDEFINED")
val REUSABLE_CLAIMED = leb("REUSABLE_CLAIMED")

internal inline fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    noinline onCancellation: Function1<Throwable, Unit>? = null
) {
    when (this) {
        is ydb -> {
            val state = rna.g1(result, onCancellation)
            if (g.B(context)) {
                d = state
                c = 1
                g.u(context, this)
            } else {
                val eventLoop = bcb.a()
                if (eventLoop.G()) {
                    // an unconfined loop is already running: queue the resume
                    d = state
                    c = 1
                    eventLoop.E(this)
                } else {
                    // F(true) is paired with C(true) in finally, so it is undone on every exit,
                    // thrown errors included.
                    eventLoop.F(true)
                    try {
                        val job = context.get(jbb.M)
                        val cancelled: Boolean
                        // When a job is present and its b() is false, the continuation fails with
                        // the cause from l(). A cab state first has its b invoked with that cause,
                        // and h never receives the result.
                        if (job != null && !job.b()) {
                            val cause = job.l()
                            if (state is cab) {
                                state.b.invoke(cause)
                            }
                            resumeWith(Result.failure(cause))
                            cancelled = true
                        } else {
                            cancelled = false
                        }
                        if (!cancelled) {
                            val coroutineContext = context
                            val oldValue = r.b(coroutineContext, f)
                            try {
                                h.resumeWith(result)
                            } finally {
                                r.a(coroutineContext, oldValue)
                            }
                        }
                        while (eventLoop.c0()) {
                        }
                    } catch (e: Throwable) {
                        f(e, null)
                    } finally {
                        eventLoop.C(true)
                    }
                }
            }
        }
        else -> {
            resumeWith(result)
        }
    }
}
