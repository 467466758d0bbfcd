package unnamed

/**
 * An item of a [BinaryHeap]: it knows the heap that holds it and its index there.
 */
internal interface HeapNode {
    var heap: BinaryHeap<*>?
    var index: Int
}
