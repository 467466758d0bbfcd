package unnamed

/**
 * A component's builder: it takes the args the component is built from, then builds it.
 */
interface ComponentBuilderBase<A, C> {
    fun setArgs(args: A): ComponentBuilderBase<A, C>

    fun build(): C
}
