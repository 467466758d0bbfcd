/*
 * Channel subclass whose four overridden flags all return true; subclasses cannot change them.
 */
package unnamed

open class UnlimitedBuffer<E>(onElementDropped: ((E) -> Unit)?) : AbstractChannel<E>(onElementDropped) {

    final override fun k(): Boolean = true

    final override fun l(): Boolean = true

    final override fun t(): Boolean = true

    final override fun v(): Boolean = true
}
