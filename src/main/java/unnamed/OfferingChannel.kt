/*
 * Extends icb so that m never returns jcb.c. When the parent's m gives jcb.c, the element is
 * linked into the queue `a` through kcb.a. Otherwise m returns jcb.b or the pcb result, and any
 * other result throws. Four final overrides return fixed booleans.
 */
package unnamed

open class OfferingChannel<E>(onUndeliveredElement: t6b<in E, u4b>?) :
    icb<E>(onUndeliveredElement) {

    override fun m(element: E): Any? {
        // The loop repeats only when the queue's last node is a zcb that is not a pcb.
        while (true) {
            val result = super.m(element)
            when {
                result === jcb.b -> return jcb.b
                result === jcb.c -> {
                    // append the element to the queue unless the queue was closed
                    val queue = a
                    val node = kcb.a(element)
                    var closed: zcb? = null
                    // q is retried until it succeeds, unless z gives a zcb, which ends the
                    // attempt.
                    while (true) {
                        val previous = queue.z()
                        if (previous is zcb) {
                            closed = previous
                            break
                        }
                        if (previous.q(node, queue)) {
                            break
                        }
                    }
                    // Linked without meeting a zcb, so the call reports jcb.b.
                    if (closed == null) return jcb.b
                    if (closed is pcb) return closed
                }
                result is pcb -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    final override fun k(): Boolean = false
    final override fun l(): Boolean = false
    final override fun t(): Boolean = true
    final override fun v(): Boolean = true
}
