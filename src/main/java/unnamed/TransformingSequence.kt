package unnamed

/**
 * A sequence that returns the results of applying the [transformer] function to the values of the underlying [sequence].
 */
internal class TransformingSequence<T, R>
/**
 * Creates a sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
constructor(private val sequence: Sequence<T>, private val transformer: Function1<T, R>) : Sequence<R> {

    /**
     * Lazy: transformer runs once per next() call and never on hasNext(). Each iterator() call
     * starts a new iterator on the underlying sequence.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
