package unnamed

/**
 * Adds one abstract getItem for subclasses to supply.
 */
abstract class ItemProvider : jab {
    abstract fun getItem(): xd
}
