/*
 * Immutable record of a continuation's outcome: its result, plus optional cancellation callbacks,
 * an idempotency token and a cancellation cause.
 */
package unnamed

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: ((Throwable?) -> Unit)? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * Prints all five fields by name, in declaration order.
     */
    override fun toString(): String = "CompletedContinuation(result=$result, cancelHandler=$cancelHandler, " +
            "onCancellation=$onCancellation, idempotentResume=$idempotentResume, cancelCause=$cancelCause)"
}
