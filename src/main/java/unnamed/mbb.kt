/*
 * Job that attaches to its parent at construction, then walks up the parent chain. It caches
 * whether any ancestor's I() returns true. I() then returns that cached value and J() always
 * returns true.
 */
package unnamed

open class mbb(parent: Job?) : JobSupport(true), ZombieJob {
    // True when one of the ancestor jobs reports I()
    val parentChainFlag: Boolean

    init {
        initParentJobInternal(parent)
        var flagged = false
        var job = (_parentHandle as? v9b)?.job
        // The walk stops at the first ancestor whose I() is true, or at a handle that is not a
        // v9b.
        while (job != null) {
            if (job.I()) {
                flagged = true
                break
            }
            job = (job._parentHandle as? v9b)?.job
        }
        parentChainFlag = flagged
    }

    override fun I(): Boolean = parentChainFlag

    override fun J(): Boolean = true
}
