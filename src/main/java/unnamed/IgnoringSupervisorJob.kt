/*
 * Subclass of mbb whose E override returns false for every exception.
 */
package unnamed

class IgnoringSupervisorJob(parent: jbb?) : mbb(parent) {
    public override fun E(exception: Throwable): Boolean {
        return false
    }
}
