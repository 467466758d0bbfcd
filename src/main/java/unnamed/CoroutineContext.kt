package unnamed

interface CoroutineContext {
    /**
     * A context made of a single element. It is its own only entry.
     */
    interface Element : CoroutineContext {
        /**
         * Key for this element.
         */
        val key: Key<*>

        /**
         * Folding one element applies the operation exactly once.
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * Returns this element only when the keys are equal. Otherwise it returns null.
         */
        public override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        /**
         * Removing this element's own key leaves EmptyCoroutineContext. Any other key leaves this
         * element unchanged.
         */
        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this

        /**
         * Adding an empty context returns this element as is. Otherwise the other context's
         * elements are folded onto this one with ContextCombiner.
         */
        override operator fun plus(context: CoroutineContext): CoroutineContext =
            if (context === EmptyCoroutineContext) this else
                context.fold(this, ContextCombiner.INSTANCE)
    }

    /**
     * Keys are compared with `==`.
     */
    interface Key<E : Element>

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    public operator fun <E : Element> get(key: Key<E>): E?

    /**
     * Returns this context without the element stored under the given [key].
     */
    fun minusKey(key: Key<*>): CoroutineContext

    /**
     * Returns a context containing elements from this context and elements from  other [context].
     */
    public operator fun plus(context: CoroutineContext): CoroutineContext

}
