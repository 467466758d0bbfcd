package unnamed

/**
 * Operator invoke lets an instance be called like f(a, b, c).
 */
interface TripleFunction<P1, P2, P3, R> : Function<R> {
    /**
     * Invokes the operation
     *
     * @param p1 the first parameter
     * @param p2 the second parameter
     * @param p3 the third parameter
     * @return the result of the operation
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
