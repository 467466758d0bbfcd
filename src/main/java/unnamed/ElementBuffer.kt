package unnamed

/**
 * Holds an element array of sixteen slots, plus head and size counters.
 */
open class ElementBuffer<T> {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var size = 0

}
